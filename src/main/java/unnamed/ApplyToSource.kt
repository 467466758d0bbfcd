/*
 * Returns the scheduler given at construction for any callable, and never calls it.
 */
package unnamed

import io.reactivex.Scheduler
import io.reactivex.functions.Function
import java.util.concurrent.Callable

internal class ApplyToSource<T, R>(private val source: Scheduler) :
    Function<Callable<Scheduler>, Scheduler> {
    override fun apply(callable: Callable<Scheduler>): Scheduler {
        return source
    }
}
