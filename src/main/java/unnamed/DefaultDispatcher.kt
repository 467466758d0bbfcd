package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.scheduling.ExperimentalCoroutineDispatcher

/**
 * A single shared instance. close always throws so no caller can shut it down for everyone.
 */
@OptIn(InternalCoroutinesApi::class)
object ioDispatcher : ExperimentalCoroutineDispatcher() {

    // I/O dispatcher limited to max(64, processor count) threads unless the system property overrides it
    @JvmField
    val DefaultDispatcher: CoroutineDispatcher = blocking(
        Integer.getInteger("kotlinx.coroutines.io.parallelism", ProcessorInfo.processorCount.coerceAtLeast(64))
    )

    override fun close() {
        throw UnsupportedOperationException("Dispatchers.Default cannot be closed")
    }

    override fun toString(): String = "Dispatchers.Default"
}
