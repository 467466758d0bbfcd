/*
 * Base for a runnable that, when run, resumes a continuation with a stored state. Subclasses
 * supply that state through takeState and the target through getDelegate, which run requires to be
 * a DispatchedContinuation. exceptionOf and getSuccessfulResult decide between resuming with a
 * failure or a success. Any throwable escaping the resume, or thrown while releasing the task's
 * controls, is wrapped by handleFatalException and sent to the context's coroutine exception
 * handler.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlin.Result
import kotlin.coroutines.Continuation

@OptIn(InternalCoroutinesApi::class)
abstract class DispatchedTask<in T>(
    @JvmField var resumeMode: Int
) : ScheduledTask() {
    abstract fun takeState(): Any?

    abstract fun getDelegate(): Continuation<T>?

    @Suppress("UNCHECKED_CAST")
    open fun <T> getSuccessfulResult(state: Any?): T = state as T

    /**
     * Only a CancellableState yields an exception; every other state is treated as a successful
     * value.
     */
    open fun exceptionOf(state: Any?): Throwable? = (state as? CancellableState)?.cause

    open fun onCancellation(state: Any?, cause: Throwable?) {}


    /**
     * When both throwables exist, the release failure is attached as suppressed to the resume
     * failure, so one report carries both. getDelegate must be non-null here.
     */
    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        handleCoroutineException(getDelegate()!!.context, reason)
    }

    final override fun run() {
        val taskContext = this.controls
        var fatalException: Throwable? = null
        try {
            val delegate = getDelegate() as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            val state = takeState()
            // Thread-context elements are installed for the resume and restored in the finally
            // block, even if resumeWith throws.
            val oldValue = CoroutineContextUtils.updateThreadContext(context, delegate.countOrElement)
            try {
                val exception = exceptionOf(state)
                // The Job is consulted only in resume modes 1 and 2 and only for a successful
                // state. For example, in mode 0, or with an exception state, a cancelled job is
                // not checked.
                val job = if (exception == null && (resumeMode == 1 || resumeMode == 2)) context[Job] else null
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else if (exception != null) // regular exception
                {
                    continuation.resumeWith(Result.failure(exception))
                } else {
                    continuation.resumeWith(Result.success(getSuccessfulResult(state)))}
            } finally {
                CoroutineContextUtils.restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // runCatching keeps a failing release from replacing the fatal exception, so both
            // reach handleFatalException together.
            val result = runCatching { taskContext.release() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
}
