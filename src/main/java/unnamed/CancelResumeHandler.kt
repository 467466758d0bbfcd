package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

@OptIn(InternalCoroutinesApi::class)
class CancelResumeHandler(
    job: Job,
    val continuation: CancellableContinuation<*>
) : JobNode<Job>(job) {

    override fun invoke(cause: Throwable?) {

        continuation.run {
            val token = this@CancelResumeHandler.job.getCancellationException()
            // A continuation the library hands out is never in its reusable mode, so no dispatched
            // delegate takes the cancellation over; cancel also detaches it from its parent job.

            cancel(token)
        }
    }

}
