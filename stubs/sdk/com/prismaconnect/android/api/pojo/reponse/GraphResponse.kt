// A stand-in for the Prisma Connect SDK's GraphQL answer (com.prismaconnect.android.api.pojo.reponse),
// not the real SDK: the data and the errors.
package com.prismaconnect.android.api.pojo.reponse

data class GraphResponse<T>(val data: T? = null, val errors: List<GraphError>? = null)
