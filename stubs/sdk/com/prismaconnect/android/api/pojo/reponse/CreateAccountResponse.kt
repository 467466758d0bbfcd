// A stand-in for the Prisma Connect SDK's account creation answer
// (com.prismaconnect.android.api.pojo.reponse), not the real SDK.
package com.prismaconnect.android.api.pojo.reponse

data class CreateAccountResponse(val createAccount: SignUpToken? = null)
