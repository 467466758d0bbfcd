package unnamed

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

/**
 * Handler node that always reports active and owns no handler list.
 */
abstract class JobNode<J : Job>(val job: J)
    : LinkedNode(), DisposableHandle, ClosedToken {

    override val isActive: Boolean get() = true
    override val list: ClosedSentinel? get() = null

    override fun dispose() {
        val jobSupport = job as Job2
        var prev: Any?
        do {
            prev = jobSupport.currentState()
            if (prev !is JobNode<*>) {
                // slow path -- we need to do full removal when 'prev' is not a JobNode
                if (prev is ClosedToken && prev.list != null) {
                    // Removes itself only when the state still holds a handler list.
                    remove()
                }
                return
            }
            // otherwise -- do inline removal -- fast & lock free
        } while (prev === this && !Job2.STATE_UPDATER.compareAndSet(jobSupport, prev, JobStates.EMPTY))
    }

    override fun toString(): String = "${this::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(this))}[job@${Integer.toHexString(System.identityHashCode(job))}]"
}
