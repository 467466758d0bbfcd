// A stand-in for the Prisma Connect SDK's GraphQL error (com.prismaconnect.android.api.pojo.reponse),
// not the real SDK.
package com.prismaconnect.android.api.pojo.reponse

import com.google.gson.annotations.SerializedName

data class GraphError(val message: String? = null, @SerializedName("extensions") val errorInfo: ErrorInfo? = null) {
    data class ErrorInfo(val code: String = "")
}
