package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.intrinsics.startCoroutineCancellable

class CoroutineTask(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit
) : ReportingSubscriber(context, false) {

    /**
     * Created but not started; nothing runs until onDispose starts it, cancellably.
     */
    private val job: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

    override fun onDispose() {
        job.startCoroutineCancellable(this)
    }
}
