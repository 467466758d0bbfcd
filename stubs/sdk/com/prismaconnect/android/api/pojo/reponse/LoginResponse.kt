// A stand-in for the Prisma Connect SDK's login answers (com.prismaconnect.android.api.pojo.reponse),
// not the real SDK: each login operation answers under its own name.
package com.prismaconnect.android.api.pojo.reponse

data class LoginResponse(
    val login: SignUpToken? = null,
    val loginFacebook: SignUpToken? = null,
    val loginGoogle: SignUpToken? = null
) {
    fun getSignUpToken(): SignUpToken? = login ?: loginFacebook ?: loginGoogle
}
