package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * Marks the list head. It reports itself never removed, and remove always throws.
 */
@OptIn(InternalCoroutinesApi::class)
open class SentinelNode : LockFreeLinkedListNode() {
    override val isRemoved: Boolean get() = false
    final override fun remove(): Boolean = throw IllegalStateException("head cannot be removed")
}
