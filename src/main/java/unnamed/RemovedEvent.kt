/*
 * Holds a LockFreeLinkedListNode payload, and toString prints it as Removed[payload].
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

@OptIn(InternalCoroutinesApi::class)
class Removed(@JvmField val payload: LockFreeLinkedListNode) {
    override fun toString(): String = "Removed[$payload]"
}
