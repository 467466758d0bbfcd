/*
 * Runs queued runnables in FIFO order on the calling thread and stops while paused or disabled.
 * The draining flag makes an enqueue issued from inside a running task return without draining
 * again, leaving the outer loop to run the new task.
 */
package unnamed

import java.util.ArrayDeque
import java.util.Queue

class RunnableQueue {
    val queue: Queue<Runnable> = ArrayDeque<Runnable>()
    var paused = false
    var draining = false
    var isEnabled = true

    fun drain() {
        if (draining) {
            return
        }

        try {
            draining = true

            while (!queue.isEmpty() && !paused && isEnabled) {
                queue.poll()?.run()
            }
        } finally {
            draining = false
        }
    }

    fun enqueue(runnable: Runnable) {
        check(queue.offer(runnable)) { "cannot enqueue any more runnables" }
        drain()
    }
}
