package unnamed

import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.scheduling.ExperimentalCoroutineDispatcher

@OptIn(InternalCoroutinesApi::class)
open class SchedulerDispatcher(
    parallelism: Int,
    maxPoolSize: Int,
    schedulerName: String?,
    defaults: Int
) : CoroutineDispatcher() {

    // the bits of defaults pick the default pool sizes and scheduler name
    val parallelism: Int = if ((defaults and 1) != 0) SchedulerPoolSizes.CORE_POOL_SIZE else parallelism
    /**
     * Bit 2 selects MAX_POOL_SIZE; defaults = 3 replaces both parallelism and maxPoolSize.
     */
    val maxPoolSize: Int = if ((defaults and 2) != 0) SchedulerPoolSizes.MAX_POOL_SIZE else maxPoolSize
    val idleWorkerKeepAliveNs: Long = SchedulerPoolSizes.IDLE_WORKER_KEEP_ALIVE_NS
    /**
     * Bit 4 selects the default name, DefaultDispatcher.
     */
    val schedulerName: String? = if ((defaults and 4) != 0) "DefaultDispatcher" else schedulerName

    // the library's public dispatcher over its scheduler, whose executor is that scheduler
    var coroutineScheduler = ExperimentalCoroutineDispatcher(
        this.parallelism,
        this.maxPoolSize,
        idleWorkerKeepAliveNs,
        this.schedulerName ?: "DefaultDispatcher"
    )

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            coroutineScheduler.executor.execute(block)
        } catch (e: RejectedExecutionException) {
            // Rejected blocks go to the library's DefaultExecutor (the terminated scheduler rejects
            // them again, and the library's dispatcher hands them on), so the exception never
            // reaches the caller.
            coroutineScheduler.dispatch(context, block)
        }
    }
}
