// A stand-in for the Prisma Connect SDK's sign-up origin (com.prismaconnect.android.model), not the
// real SDK: which brand, source, origin, medium and campaign led the user to sign up.
package com.prismaconnect.android.model

import java.io.Serializable

data class SignupService(
    val service: String?,
    val source: String?,
    val origin: String?,
    val medium: String?,
    val campaign: String?
) : Serializable {

    private val parts get() = listOf(service, source, origin, medium, campaign)

    /** A service names its brand and its source. */
    fun isValid(): Boolean = !service.isNullOrEmpty() && !source.isNullOrEmpty()

    fun isNotEmpty(): Boolean = parts.any { !it.isNullOrEmpty() }

    /** The form sent to the account service: the five parts joined by "|". */
    override fun toString(): String = parts.joinToString("|") { it.orEmpty() }
}
