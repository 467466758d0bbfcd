package unnamed

/**
 * c does nothing, and g returns false for any cause, including null.
 */
object NonDisposableHandle : uab, u9b {
    override fun c() {}
    override fun g(cause: Throwable?): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
