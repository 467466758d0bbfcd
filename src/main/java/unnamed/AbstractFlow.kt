package unnamed

import kotlin.coroutines.coroutineContext

internal abstract class AbstractFlow<T> : Flow<T> {
    public final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            // Runs even when collectSafely throws or the collection is cancelled.
            safeCollector.x()
        }
    }

    public abstract suspend fun collectSafely(collector: FlowCollector<T>)
}
