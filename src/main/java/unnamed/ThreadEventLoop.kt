package unnamed

/**
 * Event loop bound to a thread.
 */
internal abstract class ThreadEventLoop : xab() {

    /**
     * The thread that is associated with this event loop.
     */
    abstract val thread: Thread?
}
