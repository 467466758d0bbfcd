/*
 * OkHttp interceptor that rebuilds each outgoing request with the app id, API key and JSON
 * content-type headers, then passes it down the chain.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

class PmcHeaderInterceptor(
    private val pmcApiId: String,
    private val pmcApiKey: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .addHeader("x-pmc-app-id", pmcApiId)
            .addHeader("x-api-key", pmcApiKey)
            .addHeader("Content-Type", "application/json")
            .build()
        return chain.proceed(request)
    }

}
