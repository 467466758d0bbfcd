// A stand-in for the Prisma Connect SDK's legal documents to accept
// (com.prismaconnect.android.api.pojo), not the real SDK. A document is listed while the user has
// not accepted its current version: the terms of use (cgu) are required to use the account, a
// pending data charter (cdd) is an update to accept.
package com.prismaconnect.android.api.pojo

import java.io.Serializable

data class LegalUserInfo(val cgu: LegalDocument? = null, val cdd: LegalDocument? = null) : Serializable {
    fun isAcceptanceRequired(): Boolean = cgu != null

    fun isUpdateRequired(): Boolean = cdd != null
}

data class LegalDocument(val tag: String = "", val version: Long = 0) : Serializable
