// A stand-in for the Prisma Connect SDK's legal query answer (com.prismaconnect.android.api.pojo),
// not the real SDK.
package com.prismaconnect.android.api.pojo

data class GetLegals(val user: UserLegals? = null)
