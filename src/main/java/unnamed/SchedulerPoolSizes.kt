package unnamed

import java.util.concurrent.TimeUnit

/**
 * The default pool sizes and keep-alive of a coroutine scheduler, read from the system properties
 * kotlinx.coroutines reads (the library keeps its own values internal).
 */
object SchedulerPoolSizes {
    // at least two threads, however few processors there are
    @JvmField
    val CORE_POOL_SIZE: Int = Integer.getInteger(
        "kotlinx.coroutines.scheduler.core.pool.size", ProcessorInfo.processorCount.coerceAtLeast(2)
    )

    // 128 per processor, no fewer than the core pool and no more than the scheduler supports
    @JvmField
    val MAX_POOL_SIZE: Int = Integer.getInteger(
        "kotlinx.coroutines.scheduler.max.pool.size",
        (ProcessorInfo.processorCount * 128).coerceIn(CORE_POOL_SIZE, (1 shl 21) - 2)
    )

    @JvmField
    val IDLE_WORKER_KEEP_ALIVE_NS: Long =
        TimeUnit.SECONDS.toNanos(java.lang.Long.getLong("kotlinx.coroutines.scheduler.keep.alive.sec", 60L))
}
