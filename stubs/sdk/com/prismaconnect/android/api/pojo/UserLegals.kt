// A stand-in for the Prisma Connect SDK's legal state of a user (com.prismaconnect.android.api.pojo),
// not the real SDK.
package com.prismaconnect.android.api.pojo

import com.google.gson.annotations.SerializedName

data class UserLegals(
    @SerializedName("_user") val session: SessionInfo? = null,
    @SerializedName("_legal") val legal: LegalUserInfo? = null
)
