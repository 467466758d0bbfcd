// A stand-in for the Prisma Connect SDK's e-mail check answer
// (com.prismaconnect.android.api.pojo.reponse), not the real SDK.
package com.prismaconnect.android.api.pojo.reponse

data class CheckEmailAvailabilityResponse(val checkEmailAvailability: Availability? = null) {
    data class Availability(val available: Boolean = false)
}
