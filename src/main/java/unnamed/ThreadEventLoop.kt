package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Event loop bound to a thread.
 */
internal abstract class ThreadEventLoop : CoroutineDispatcher() {

    /**
     * The thread that is associated with this event loop.
     */
    abstract val thread: Thread?
}
