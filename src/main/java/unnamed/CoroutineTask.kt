/*
 * Wraps a suspend block as a coroutine that starts lazily. The block is built at construction,
 * with this task as both its receiver scope and its completion. It runs only when onStart resumes
 * it.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope

class CoroutineTask(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit
) : ReportingSubscriber(context, false) {

    /**
     * Created but not started; nothing runs until onStart starts it.
     */
    private val job: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        // intercepted() sends the first resume through the context's interceptor, if the context
        // has one, rather than running it directly on the caller.
        job.intercepted().resume(Unit)
    }
}
