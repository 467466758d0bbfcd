package unnamed

/** Coroutine that passes job exceptions with its context to [CoroutineUtils.handleException] and reports them as handled. */
open class ReportingSubscriber(context: ExecutionContext, supervisor: Boolean) :
    BaseCoroutine<UnitValue>(context, supervisor) {
    /**
     * Returning true marks the error as handled after it is passed on.
     */
    override fun onError(e: Throwable): Boolean {
        CoroutineUtils.handleException(context, e)
        return true
    }
}
