package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * A node of a job's handler list; the job invokes it with its completion cause (null when it
 * completed normally).
 */
@OptIn(InternalCoroutinesApi::class)
abstract class LinkedNode : LockFreeLinkedListNode(), (Throwable?) -> Unit {
    abstract override fun invoke(cause: Throwable?)
}
