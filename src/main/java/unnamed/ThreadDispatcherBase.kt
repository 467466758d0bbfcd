package unnamed

/**
 * A dispatcher bound to one thread.
 */
abstract class ThreadDispatcherBase {
    abstract fun getThread(): Thread
}
