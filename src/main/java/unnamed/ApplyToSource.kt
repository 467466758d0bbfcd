package unnamed

import java.util.concurrent.Callable

internal class ApplyToSource<T, R>(private val source: WorkScheduler) :
    Mapper<Callable<WorkScheduler>, WorkScheduler> {
    /**
     * Ignores the callable and always returns the source given at construction.
     */
    override fun apply(callable: Callable<WorkScheduler>): WorkScheduler {
        return source
    }
}
