// A stand-in for the Prisma Connect SDK's sign-in answer (com.prismaconnect.android.api.pojo.reponse),
// not the real SDK: the session token, the user and the legal documents still to accept.
package com.prismaconnect.android.api.pojo.reponse

import com.google.gson.annotations.SerializedName
import com.prismaconnect.android.api.pojo.LegalUserInfo
import com.prismaconnect.android.api.pojo.SessionInfo

data class SignUpToken(
    val jwt: String? = null,
    @SerializedName("_user") val user: SessionInfo? = null,
    @SerializedName("_legal") val legal: LegalUserInfo? = null
)
