/*
 * Coroutine context element, looked up by its companion key, that transforms and emits
 * continuations.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

interface EventSource : CoroutineContext.Element {
    fun <T> transform(continuation: Continuation<in T>): Continuation<T>
    fun emit(continuation: Continuation<*>)

    companion object Companion : CoroutineContext.Key<EventSource>
}
