package unnamed

import java.io.IOException

class StreamCancelTask(
    name: String,
    cancelable: Boolean,
    taskName: String,
    taskCancelable: Boolean,
    val connection: StreamConnection,
    val streamId: Int,
    val requestHeaders: List<*>
) : QueueTask(taskName, taskCancelable) {

    override fun runOnce(): Long {
        // The stream is reset with CANCEL only when the push observer accepts the request.
        if (connection.pushObserver.onRequest(streamId, requestHeaders)) {
            // If the reset throws IOException, it is swallowed and the entry stays in
            // pushRequests.
            try {
                connection.writer.resetStream(streamId, StreamErrorCode.CANCEL)
                connection.run {
                    // Removal runs under the connection's monitor.
                    synchronized(connection) { pushRequests.remove(streamId) }
                }
            } catch (ignored: IOException) {
            }
        }
        return -1L
    }
}
