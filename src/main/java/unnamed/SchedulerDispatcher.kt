package unnamed

import java.util.concurrent.RejectedExecutionException

open class SchedulerDispatcher(
    parallelism: Int,
    maxPoolSize: Int,
    schedulerName: String?,
    defaults: Int
) : cbb() {

    // the bits of defaults pick the default pool sizes and scheduler name
    val parallelism: Int = if ((defaults and 1) != 0) bfb.b else parallelism
    /**
     * Bit 2 selects bfb.c; defaults = 3 replaces both parallelism and maxPoolSize.
     */
    val maxPoolSize: Int = if ((defaults and 2) != 0) bfb.c else maxPoolSize
    val idleWorkerKeepAliveNs: Long = bfb.d
    /**
     * Without bit 4 the name is null, ignoring the schedulerName argument.
     */
    val schedulerName: String? = if ((defaults and 4) != 0) "DefaultDispatcher" else null

    var coroutineScheduler = reb(
        this.parallelism,
        this.maxPoolSize,
        idleWorkerKeepAliveNs,
        this.schedulerName
    )

    override fun u(context: o5b, block: Runnable) {
        try {
            coroutineScheduler.e(block, xeb.a, false)
        } catch (e: RejectedExecutionException) {
            // Rejected blocks go to mab.i, so the exception never reaches the caller.
            mab.i.e0(block)
        }
    }
}
