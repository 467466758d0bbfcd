package unnamed

class NullResponseInterceptor : Interceptor {
    /**
     * Ignores chain and response and always returns null.
     */
    override fun intercept(chain: Chain?, response: RawResponse): InterceptResult? = null
}
