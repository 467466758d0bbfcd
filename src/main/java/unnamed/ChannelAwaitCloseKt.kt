/*
 * Suspends a producer coroutine until its channel closes, then runs the cleanup block whether the
 * wait ends normally or by cancellation.
 */
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

@OptIn(ExperimentalCoroutinesApi::class)
suspend fun  ProducerScope<*>.awaitClose( block: () -> Unit) {
    // Identity check against the scope, which is the producer's own Job; a call from any other
    // coroutine throws.
    if (coroutineContext[Job] !== this) {
        throw IllegalStateException(
            ("awaitClose() can only be invoked from the producer context")
        )
    }

    try {
        // Suspends until the channel is closed
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        block()
    }
}
