/*
 * One-shot queue task for a pushed HTTP/2 stream: when the push observer returns true for the
 * stream id and its headers, it resets the stream with CANCEL and removes the pending push
 * request.
 */
package unnamed

import java.io.IOException
import okhttp3.internal.concurrent.Task as QueueTask
import okhttp3.internal.http2.ErrorCode as StreamErrorCode
import okhttp3.internal.http2.Header

class StreamCancelTask(
    name: String,
    cancelable: Boolean,
    taskName: String,
    taskCancelable: Boolean,
    val connection: StreamConnection,
    val streamId: Int,
    val requestHeaders: List<Header>
) : QueueTask(taskName, taskCancelable) {

    override fun runOnce(): Long {
        if (connection.pushObserver.onBatchReceived(streamId, requestHeaders)) {
            try {
                connection.writer.rstStream(streamId, StreamErrorCode.CANCEL)
                connection.run {
                    // Removal happens while holding the connection's lock, and an IOException from
                    // the reset is ignored.
                    synchronized(connection) { pushRequests.remove(streamId) }
                }
            } catch (ignored: IOException) {
            }
        }
        // A result of -1 tells the task queue not to run this task again.
        return -1L
    }
}
