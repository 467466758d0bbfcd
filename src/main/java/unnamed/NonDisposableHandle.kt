@file:Suppress("DEPRECATION_ERROR")

package unnamed

import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * dispose does nothing, and childCancelled returns false for any cause.
 */
@OptIn(InternalCoroutinesApi::class)
object NonDisposableHandle : DisposableHandle, ChildHandle {
    override fun dispose() {}
    override fun childCancelled(cause: Throwable): Boolean = false
    override fun toString(): String = "NonDisposableHandle"
}
