package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that runs [block] on the collector when it is collected.
 */
internal class SafeFlow<T>(private val block: suspend FlowCollector<T>.() -> Unit) : AbstractFlow<T>() {
    /**
     * The block runs again on each collection, so every collector gets its own emissions.
     */
    override suspend fun collectSafely(collector: FlowCollector<T>) {
        collector.block()
    }
}
