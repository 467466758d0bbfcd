package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

/**
 * Only the producer coroutine may wait here: its job must be this channel itself.
 */
suspend fun  ProducerChannel<*>.awaitClose( block: () -> Unit) {
    if (coroutineContext[CoroutineJob.Key] !== this) {
        throw IllegalStateException(
            ("awaitClose() can only be invoked from the producer context")
        )
    }

    try {
        // Suspends until the channel is closed
        suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
            val cont = ResumableContinuation<Unit>(uCont.intercepted(), 1)
            cont.initCancellability()
            // Resuming from the close handler ends the suspension once the channel closes.
            invokeOnClose {
                cont.resume(Unit)
            }
            cont.getResult()
        }
    } finally {
        // The block runs in finally, so it runs on cancellation as well as on close.
        block()
    }
}
