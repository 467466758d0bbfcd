/*
 * Dispatches every coroutine block into a single RunnableQueue, with enqueueing done on the main
 * dispatcher. When the immediate main dispatcher reports that a hop is needed, the block is
 * wrapped in SerialRunnable and posted to main. Otherwise it is enqueued at once.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

class SerialDispatcher : CoroutineDispatcher() {
    val queue: RunnableQueue = RunnableQueue()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        val queue: RunnableQueue = this.queue
        val dispatcher: MainCoroutineDispatcher = Dispatchers.Main.immediate

        if (dispatcher.isDispatchNeeded(EmptyCoroutineContext)) {
            dispatcher.dispatch(EmptyCoroutineContext, SerialRunnable(queue, block))
        }
        else {
            queue.enqueue(block)
        }
    }
}
