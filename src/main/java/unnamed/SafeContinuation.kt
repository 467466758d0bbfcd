/*
 * Lets a call resume either before or after its result is requested, through one atomically
 * swapped field. A resume that comes first stores its Result for getOrThrowResult to return or
 * throw. Otherwise getOrThrowResult marks the field suspended and the later resume forwards to
 * delegate. A second resume throws.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.Result
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

class SafeContinuation<in T>(
    val delegate: Continuation<T>
) : Continuation<T> by delegate, CoroutineStackFrame {
    override val callerFrame: CoroutineStackFrame? get() = delegate as? CoroutineStackFrame
    override fun getStackTraceElement(): StackTraceElement? = null

    @Volatile
    private var result: Any? = UNDECIDED

    fun getOrThrowResult(): Any? {
        var result = this.result
        if (result === UNDECIDED) {
            // A failed swap means resumeWith stored a value in between, so the field is read
            // again.
            if (RESULT.compareAndSet(this, UNDECIDED, COROUTINE_SUSPENDED)) {
                return COROUTINE_SUSPENDED
            }
            result = this.result
        }
        when {
            // RESUMED means the value already went to delegate, so the caller still sees a
            // suspension.
            result === RESUMED -> return COROUTINE_SUSPENDED // already called resume
            result is Result<*> -> return result.getOrThrow()
            else -> return result // COROUTINE_SUSPENDED
        }
    }

    override fun resumeWith(value: Result<T>) {
        while (true) { // lock-like loop
            val result = this.result // atomic read
            when {
                // A failed swap means the state changed concurrently, so the loop reads it again.
                result === UNDECIDED -> if (RESULT.compareAndSet(this, UNDECIDED, value)) return
                result === COROUTINE_SUSPENDED -> if (RESULT.compareAndSet(this, COROUTINE_SUSPENDED, RESUMED)) {
                    delegate.resumeWith(value)
                    return
                }
                else -> throw IllegalStateException("Already resumed")
            }
        }
    }

    override fun toString(): String = "SafeContinuation for $delegate"

    companion object {
        private val UNDECIDED = Any()
        private val RESUMED = Any()

        @JvmField
        val RESULT: AtomicReferenceFieldUpdater<SafeContinuation<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater<SafeContinuation<*>, Any?>(
                SafeContinuation::class.java, Any::class.java, "result"
            )
    }
}
