/*
 * Represents a cancelled continuation as a CancellableState. When no cause is given, it falls back
 * to a CancellationException that names the continuation, and it carries an int flag that is
 * updated atomically.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation

class CancelledContinuation(
    continuation: Continuation<*>,
    cause: Throwable?,
    handled: Boolean
) : CancellableState(
    cause ?: CancellationException("Continuation $continuation was cancelled normally"),
    handled
) {
    /**
     * Stays 0 until changed through resumedUpdater, which can only reach it because it is a
     * volatile Int field.
     */
    @Volatile
    private var _resumed = 0

    companion object {
        @JvmField
        val resumedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation::class.java, "_resumed")
    }
}
