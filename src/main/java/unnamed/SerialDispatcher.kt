package unnamed

class SerialDispatcher : CoroutineDispatcher2() {
    val queue: RunnableQueue = RunnableQueue()

    override fun dispatch(context: DispatchContext, block: Runnable) {
        val queue: RunnableQueue = this.queue
        val dispatcher: MainDispatcher = DispatcherSet.primaryDispatcher.immediate

        // If no dispatch is needed, block is enqueued on the current thread; otherwise it is sent
        // to the main dispatcher first.
        if (dispatcher.isDispatchNeeded(EmptyDispatchContext)) {
            dispatcher.dispatch(EmptyDispatchContext, SerialRunnable(queue, block))
        }
        else {
            queue.enqueue(block)
        }
    }
}
