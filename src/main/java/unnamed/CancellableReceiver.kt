package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ValueOrClosed
import java.util.concurrent.CancellationException

/** Receiver of elements that can be cancelled. */
@OptIn(InternalCoroutinesApi::class)
interface CancellableReceiver<E> {
    /** Whether the receiver is closed.  */
    val isClosed: Boolean

    /** Cancels the receiver with the given cause.  */
    fun cancel(cause: CancellationException?)

    /** Suspends until the next result is available.  */
    suspend fun receive(): ValueOrClosed<E>
}
