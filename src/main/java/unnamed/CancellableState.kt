package unnamed

/**
 * The state of a coroutine that completed with [cause]; [handled] tells whether the cause was
 * already reported.
 */
open class CancellableState(
    @JvmField val cause: Throwable,
    @JvmField val handled: Boolean = false
)
