// Part of the stand-in for the Prisma Connect SDK (com.prismaconnect.android), not the real SDK: its
// screens reach the account service at the address in the system property stub.base.url (the
// stub server), posting GraphQL bodies to graphql and calling the Facebook device login.
package com.prismaconnect.android

import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

internal object AccountService {

    private fun base(): String {
        val base = System.getProperty("stub.base.url") ?: throw IOException("No account service: stub.base.url is not set")
        return if (base.endsWith("/")) base else "$base/"
    }

    /** Posts a GraphQL operation and returns data.<field>, or throws with the first error's message. */
    fun graphql(query: String, operationName: String, variables: Map<String, Any?>, field: String): JSONObject {
        val body = JSONObject().put("query", query).put("operationName", operationName).put("variables", JSONObject(variables))
        val answer = request(URL(base() + "graphql"), body.toString())
        answer.optJSONArray("errors")?.optJSONObject(0)?.let { throw IOException(it.optString("message")) }
        return answer.getJSONObject("data").optJSONObject(field) ?: throw IOException("No $field in the answer")
    }

    /** GETs a Facebook device-login path with its query parameters. */
    fun facebook(path: String, params: Map<String, String>): JSONObject {
        val query = params.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        val answer = request(URL(base() + path + "?" + query), null)
        answer.optJSONObject("error")?.let { throw IOException(it.optString("message")) }
        return answer
    }

    private fun request(url: URL, body: String?): JSONObject {
        val connection = url.openConnection() as HttpURLConnection
        try {
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            val text = stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: throw IOException("HTTP ${connection.responseCode}")
            return JSONObject(text)
        } finally {
            connection.disconnect()
        }
    }
}
