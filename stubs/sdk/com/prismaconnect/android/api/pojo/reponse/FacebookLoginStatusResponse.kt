// A stand-in for the Prisma Connect SDK's Facebook device login state
// (com.prismaconnect.android.api.pojo.reponse), not the real SDK: the access token once the user
// has approved.
package com.prismaconnect.android.api.pojo.reponse

import com.google.gson.annotations.SerializedName

data class FacebookLoginStatusResponse(
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("expires_in") val expiresIn: Long = 0
)
