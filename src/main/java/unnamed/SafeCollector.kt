package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each value on to [collector] while a collection runs. A value must be emitted in the
 * context of the collection ([collectContext]; only the job may differ, for scopes opened inside
 * the flow), by an active coroutine, and not after [releaseIntercepted] ended the collection.
 */
internal class SafeCollector<T>(
    private val collector: FlowCollector<T>,
    private val collectContext: CoroutineContext
) : FlowCollector<T> {
    @Volatile
    private var released = false

    override suspend fun emit(value: T) {
        val currentContext = currentCoroutineContext()
        currentContext.ensureActive()
        check(!released) { "Flow collector is used after its collection ended" }
        check(currentContext.minusKey(Job) == collectContext.minusKey(Job)) {
            "Flow invariant is violated: flow was collected in $collectContext, " +
                "but emission happened in $currentContext. Please use 'flowOn' instead"
        }
        collector.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
