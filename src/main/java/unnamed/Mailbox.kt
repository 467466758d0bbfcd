/*
 * Declares take, add, and trySend, which takes a LockFreeLinkedListNode.PrepareOp and returns a
 * Symbol or null; using it needs the InternalCoroutinesApi opt-in.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode

@OptIn(InternalCoroutinesApi::class)
public interface Mailbox<in E> {
    public fun take(): Any?
    public fun add(element: E)
    public fun trySend(element: E, op: LockFreeLinkedListNode.PrepareOp): Symbol?
}
