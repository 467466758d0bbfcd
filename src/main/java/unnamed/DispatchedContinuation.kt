package unnamed

import kotlin.coroutines.Continuation

/**
 * A continuation resumed through a dispatcher: the wrapped [continuation] and the thread-context
 * count or element of its context.
 */
interface DispatchedContinuation<in T> {
    val continuation: Continuation<T>
    val countOrElement: Any?
}
