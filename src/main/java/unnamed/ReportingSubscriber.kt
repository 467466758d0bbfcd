package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

/** Coroutine that passes job exceptions with its context to [handleCoroutineException] and reports them as handled. */
@OptIn(InternalCoroutinesApi::class)
open class ReportingSubscriber(context: CoroutineContext, supervisor: Boolean) :
    AbstractCoroutine<Unit>(context, supervisor) {
    /**
     * Returning true marks the error as handled after it is passed on.
     */
    override fun handleJobException(e: Throwable): Boolean {
        handleCoroutineException(context, e)
        return true
    }
}
