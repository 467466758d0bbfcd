/*
 * Dispatcher base bound to the one thread given at construction and returned by getThread.
 */
package unnamed

class ThreadDispatcher(private val thread: Thread) : ThreadDispatcherBase() {
    override fun getThread(): Thread = thread
}
