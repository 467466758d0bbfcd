/*
 * Base flow whose collect wraps the caller's collector in a SafeCollector tied to the current
 * coroutine context and passes it to the subclass's collectSafely. It releases that collector's
 * intercepted state afterwards, even when collection throws.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
internal abstract class AbstractFlow<T> : Flow<T> {
    public final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            collectSafely(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    public abstract suspend fun collectSafely(collector: FlowCollector<T>)
}
