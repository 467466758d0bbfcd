package unnamed

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/**
 * Refuses every pushed stream: its headers are cancelled and its data is skipped.
 */
class CancelStreamObserver : StreamObserver {
    override fun onBatchReceived(streamId: Int, headerBlocks: List<Header>): Boolean = true

    override fun onBatchUpdated(streamId: Int, headerBlocks: List<Header>, last: Boolean): Boolean = true

    override fun onDataFrame(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
        source.skip(byteCount.toLong())
        return true
    }

    override fun onStateChanged(streamId: Int, state: ErrorCode) {}
}
