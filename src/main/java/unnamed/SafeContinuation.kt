package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Resumes the delegate at most once. A value that arrives before the suspend check is returned
 * directly instead.
 */
class SafeContinuation<in T>(
    val delegate: Continuation<T>
) : Continuation<T> by delegate, ContinuationFrame {
    @Volatile
    private var result: Any? = CoroutineSingletons.UNDECIDED

    fun getOrThrowResult(): Any? {
        var result = this.result
        if (result === CoroutineSingletons.UNDECIDED) {
            // Winning this swap means no value has arrived, so the caller suspends. Losing it
            // means resumeWith stored a value meanwhile, so the field is read again.
            if (RESULT.compareAndSet(this, CoroutineSingletons.UNDECIDED, CoroutineSingletons.COROUTINE_SUSPENDED)) {
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
            result = this.result
        }
        when {
            result === CoroutineSingletons.RESUMED -> return CoroutineSingletons.COROUTINE_SUSPENDED // already called resume
            result is Result.Failure -> throw result.exception
            else -> return result // either COROUTINE_SUSPENDED or data
        }
    }

    override fun resumeWith(value: Result<T>) {
        while (true) { // lock-like loop
            val result = this.result // atomic read
            when {
                // A value that arrives first is stored for getOrThrowResult, and the delegate is
                // not called.
                result === CoroutineSingletons.UNDECIDED -> if (RESULT.compareAndSet(this, CoroutineSingletons.UNDECIDED, value.value)) return
                // After suspension, only the thread that wins this swap passes the value to the
                // delegate.
                result === CoroutineSingletons.COROUTINE_SUSPENDED -> if (RESULT.compareAndSet(this, CoroutineSingletons.COROUTINE_SUSPENDED, CoroutineSingletons.RESUMED)) {
                    delegate.resumeWith(value)
                    return
                }
                else -> throw IllegalStateException("Already resumed")
            }
        }
    }

    override fun toString(): String = "SafeContinuation for $delegate"

    companion object {
        /**
         * The field name must stay "result". Otherwise newUpdater throws while the class
         * initialises.
         */
        @JvmField
        val RESULT: AtomicReferenceFieldUpdater<SafeContinuation<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater<SafeContinuation<*>, Any?>(
                SafeContinuation::class.java, Any::class.java, "result"
            )
    }
}
