package unnamed

internal class ResumeOnCancel<T>(
    private val handler: ((T) -> Unit),
    private val value: T,
    private val continuation: CoroutineContext
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // The cause is ignored; a handler failure is reported to the context, not thrown.
        val result = CoroutineUtils.callHandler(handler, value, null)
        if (result != null) {
            CoroutineUtils.reportException(continuation, result)
        }
    }
}
