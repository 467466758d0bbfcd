// A stand-in for the Prisma Connect SDK's GraphQL request body
// (com.prismaconnect.android.api.pojo.reponse), not the real SDK: query, operation name, variables.
package com.prismaconnect.android.api.pojo.reponse

data class GraphQLRequest(val query: String, val operationName: String, val variables: Map<String, Any?>) {

    class Builder(private val query: String, private val operationName: String) {
        private val variables = LinkedHashMap<String, Any?>()

        fun putVariable(name: String, value: Any?): Builder = apply { variables[name] = value }

        fun build() = GraphQLRequest(query, operationName, LinkedHashMap(variables))
    }
}
