package unnamed

import java.util.concurrent.CancellationException

/** Receiver of elements that can be cancelled. */
interface CancellableReceiver<E> {
    /** Whether the receiver is closed.  */
    val isClosed: Boolean

    /** Cancels the receiver with the given cause.  */
    fun cancel(cause: CancellationException?)

    /** Suspends until the next result is available.  */
    suspend fun receive(): ReceiveResult<E>
}
