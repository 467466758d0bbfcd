package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The content API's network interceptor: an answer the server sends without a Cache-Control header
 * is kept in the HTTP cache for [MAX_AGE_SECONDS] seconds.
 */
class NetworkInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.header("Cache-Control") != null) return response
        return response.newBuilder().header("Cache-Control", "public, max-age=$MAX_AGE_SECONDS").build()
    }

    companion object {
        const val MAX_AGE_SECONDS = 60
    }
}
