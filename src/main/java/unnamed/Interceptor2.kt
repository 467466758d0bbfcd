package unnamed

import okhttp3.Request

/**
 * Intercepts a call: takes the chain's request and produces the result of proceeding with it.
 */
fun interface Interceptor2 {
  fun intercept(chain: Chain): InflateResult

  interface Chain {
    fun request(): Request

    /**
     * The request passed here may differ from the one request() returns.
     */
    fun proceed(request: Request): InflateResult

  }
}
