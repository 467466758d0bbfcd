/*
 * A continuation running under EmptyContext that discards every result it receives, whether
 * success or failure.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

object EmptyContinuation : Continuation<Any?> {
    override val context: CoroutineContext
        get() = EmptyContext
    override fun resumeWith(result: Result<Any?>) {
        // Nothing
    }
}
