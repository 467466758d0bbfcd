// A stand-in for the Prisma Connect SDK's profile (com.prismaconnect.android.api.pojo), not the real
// SDK: the fields of the account service's "user" answer that the app reads.
package com.prismaconnect.android.api.pojo

import com.google.gson.annotations.SerializedName

data class UserProfile(
    val id: String? = null,
    /** The account is named by the user's sign-in identity. */
    @SerializedName("email") val phoneNumber: String = "",
    @SerializedName("firstname") val firstName: String? = null,
    @SerializedName("lastname") val lastName: String? = null,
    val avatar: String? = null,
    @SerializedName("_user") val session: SessionInfo? = null,
    @SerializedName("_legal") val legal: LegalUserInfo? = null
)
