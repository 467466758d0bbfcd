package unnamed

/**
 * The controls of a task that does not block: mode 0, and nothing to release after it has run.
 */
object NonBlockingControls : PlayerControls {
    override fun release() {}
    override fun getCurrentPosition(): Int = 0
}
