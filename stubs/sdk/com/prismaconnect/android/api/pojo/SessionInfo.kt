// A stand-in for the Prisma Connect SDK's session part of an answer (com.prismaconnect.android.api.pojo),
// not the real SDK.
package com.prismaconnect.android.api.pojo

import com.google.gson.annotations.SerializedName

data class SessionInfo(
    @SerializedName("id") val webId: String? = null,
    val isSignup: Boolean = false,
    val token: String? = null
)
