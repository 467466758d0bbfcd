/*
 * Wraps a block so that running the wrapper adds the block to the given RunnableQueue instead of
 * executing it.
 */
package unnamed

class SerialRunnable(queue: RunnableQueue, block: Runnable) : Runnable {
    val queue: RunnableQueue = queue
    val block: Runnable = block

    override fun run() {
        queue.enqueue(block)
    }
}
