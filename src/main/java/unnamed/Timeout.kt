package unnamed

import okio.Timeout
import java.io.IOException
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

/**
 * A [Timeout] whose deadlines are watched by a shared watchdog thread.
 *
 * Subclasses should override [timedOut] to abort a stuck operation.
 */
internal open class AsyncTimeout : Timeout() {

    /**
     * True only between an enter() that scheduled a timeout and the matching exit().
     */
    private var inQueue: Boolean = false
    private var next: AsyncTimeout? = null

    /** If scheduled, this is the time that the watchdog should time this out. */
    private var timeoutAt: Long = 0L

    /** Returns true if the timeout occurred. */
    fun exit(): Boolean {
        // Nothing was scheduled, so nothing can have timed out.
        if (!inQueue) return false
        inQueue = false
        return cancelScheduledTimeout(this)
    }

    /** Returns true if the timeout occurred. */
    private fun cancelScheduledTimeout(node: AsyncTimeout): Boolean {
        // The class object guards the queue and is also the monitor the watchdog waits on.
        synchronized(AsyncTimeout::class.java) {
            // Remove the node from the linked list.
            var prev = head
            while (prev != null) {
                if (prev.next === node) {
                    prev.next = node.next
                    node.next = null
                    return false
                }
                prev = prev.next
            }
            // The node is no longer queued, so the watchdog has already timed it out.
            return true
        }
    }

    /**
     * Called when the timeout has been reached.
     */
    open fun timedOut() {}

    open fun newTimeoutException(cause: IOException?): IOException {
        val e = InterruptedIOException("timeout")
        if (cause != null) {
            e.initCause(cause)
        }
        return e
    }
    fun enter() {
        // Entering twice without exit would queue the same node twice.
        check(!inQueue) { "Unbalanced enter/exit" }
        val timeoutNanos = timeoutNanos()
        val hasDeadline = hasDeadline()
        if (timeoutNanos == 0L && !hasDeadline) {
            return // No timeout and no deadline? Don't bother with the queue.
        }
        inQueue = true
       scheduleTimeout(this, timeoutNanos, hasDeadline)
    }
    /**
     * Inserts [node] into the queue, sorted by the time it should time out.
     *
     * Starts the watchdog thread if necessary.
     */

    private fun scheduleTimeout(
        node: AsyncTimeout,
        timeoutNanos: Long,
        hasDeadline: Boolean
    ) {
        synchronized(AsyncTimeout::class.java) {
            // Start the watchdog thread and create the head node when the first timeout is scheduled.
            if (head == null) {
                head = AsyncTimeout()
                WatchdogThread().start()
            }

            // Compute the earliest event given this timeout.
            val now = System.nanoTime()
            if (timeoutNanos != 0L && hasDeadline) {
                // The earlier of timeout and deadline wins. A 5 s timeout with a deadline 2 s away
                // gives now + 2 s.
                node.timeoutAt = now + minOf(timeoutNanos, node.deadlineNanoTime() - now)
            } else if (timeoutNanos != 0L) {
                node.timeoutAt = now + timeoutNanos
            } else if (hasDeadline) {
                node.timeoutAt = node.deadlineNanoTime()
            } else {
                // Should never occur.
                throw AssertionError()
            }

            // Insert the node in sorted order.
            val remainingNanos = node.timeoutAt - now
            var prev = head!!
            while (true) {
                // Times are compared as offsets from now, so nanoTime wraparound does not break
                // the order. Equal times go after existing nodes.
                if (prev.next == null || remainingNanos < prev.next!!.timeoutAt - now) {
                    node.next = prev.next
                    prev.next = node
                    if (prev === head) {
                        // Wake up the watchdog when inserting at the front.
                        (AsyncTimeout::class.java as java.lang.Object).notify()
                    }
                    break
                }
                prev = prev.next!!
            }
        }
    }

    class WatchdogThread : Thread("Okio Watchdog") {

        init {
            // A daemon watchdog never keeps the JVM alive.
            isDaemon = true
        }

        override fun run() {
            while (true) {
                try {
                    var timedOut: AsyncTimeout? = null

                    // Extract the next node to time out in the queue, or null.
                    synchronized(AsyncTimeout::class.java) {
                        timedOut = takeNext()
                        // The queue stayed idle: stop this thread.
                        if (timedOut === head) {
                            head = null
                            return
                        }
                    }
                    // Close the timed out node.
                    timedOut?.timedOut()
                } catch (ignored: InterruptedException) {
                }
            }
        }
    }

    companion object {
        /**
         * Sixty seconds of empty queue stops the watchdog: 60,000 ms, or 60,000,000,000 ns.
         */
        private val IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60)
        private val IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS)

        /** Sentinel node at the front of the queue of scheduled timeouts. */
        private var head: AsyncTimeout? = null

        /**
         * Removes and returns the node at the head of the list, waiting for it to time out if necessary.
         * This returns [head] if the queue stayed empty for the idle timeout and the watchdog thread
         * should be shut down. This returns null if the caller should try again.
         */
        @Throws(InterruptedException::class)
        private fun takeNext(): AsyncTimeout? {
            val next = head!!.next ?: run {
                // The queue is empty. Wait until either something is enqueued or the idle goes too long.
                val waitStartNanos = System.nanoTime()
                (AsyncTimeout::class.java as java.lang.Object).wait(IDLE_TIMEOUT_MILLIS)
                return if (head!!.next == null && System.nanoTime() - waitStartNanos >= IDLE_TIMEOUT_NANOS) {
                    head // The idle timeout elapsed.
                } else {
                    null // A new node was inserted or the wait ended early.
                }
            }
            // The head of the queue hasn't timed out yet. Await that.
            val waitNanos = next.timeoutAt - System.nanoTime()
            if (waitNanos > 0) {
                // Split the wait into whole milliseconds and the remaining nanoseconds.
                val waitMillis = waitNanos / 1000000L
                (AsyncTimeout::class.java as java.lang.Object).wait(waitMillis, (waitNanos - waitMillis * 1000000L).toInt())
                // Null makes the caller check again, since the front node may have changed or the
                // wait ended early.
                return null
            }
            // The head of the queue has timed out. Remove it.
            head!!.next = next.next
            next.next = null
            return next
        }
    }

}
