// A stand-in for the Prisma Connect SDK's Facebook device code (com.prismaconnect.android.api.pojo.reponse),
// not the real SDK.
package com.prismaconnect.android.api.pojo.reponse

import com.google.gson.annotations.SerializedName

data class FacebookCodeResponse(
    val code: String? = null,
    @SerializedName("user_code") val userCode: String? = null,
    @SerializedName("verification_uri") val verificationUri: String? = null,
    @SerializedName("expires_in") val expiresIn: Long = 0,
    val interval: Long = 5
)
