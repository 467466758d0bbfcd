package unnamed

import kotlinx.coroutines.Job

class ErrorContinuation(
    job: Job,
    @JvmField val onError: (Throwable) -> Unit
) : JobNode<Job>(job) {
    /**
     * A completion with a cause is forwarded to onError; a normal completion (null) is not.
     */
    override fun invoke(cause: Throwable?) { if (cause != null) onError(cause) }
}
