// A stand-in for the Prisma Connect SDK's "user" query answer (com.prismaconnect.android.api.pojo),
// not the real SDK.
package com.prismaconnect.android.api.pojo

data class GetProfile(val user: UserProfile? = null)
