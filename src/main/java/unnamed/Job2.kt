package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlinx.coroutines.Job

/**
 * A job whose state is one field: [JobStates.EMPTY], a single handler node, a handler list
 * ([ClosedToken]) or its final value. Handler nodes swap it through [STATE_UPDATER].
 */
abstract class Job2 : Job {
    @Volatile
    private var state: Any? = JobStates.EMPTY

    fun currentState(): Any? = state

    companion object {
        /**
         * The field name must stay "state". Otherwise newUpdater throws while the class
         * initialises.
         */
        @JvmField
        val STATE_UPDATER: AtomicReferenceFieldUpdater<Job2, Any?> =
            AtomicReferenceFieldUpdater.newUpdater<Job2, Any?>(Job2::class.java, Any::class.java, "state")
    }
}
