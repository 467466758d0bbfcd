package unnamed

class ErrorContinuation(
    job: jbb,
    @JvmField val onError: (Throwable) -> Unit
) : nbb<jbb>(job) {
    /**
     * Both entry points forward to the same onError, so they report alike.
     */
    override fun invoke(cause: Throwable): Unit = onError(cause)
    override fun F(exception: Throwable): Unit = onError(exception)
}
