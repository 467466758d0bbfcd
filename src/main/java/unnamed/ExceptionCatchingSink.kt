/*
 * Sink wrapper that turns the first IOException from write, flush or close into a call to
 * onException instead of throwing it. After that failure, nothing more reaches the delegate. Later
 * writes consume and drop their bytes, and flush and close do nothing.
 */
package unnamed

import okio.Buffer
import okio.ForwardingSink
import okio.Sink
import java.io.IOException

internal open class ExceptionCatchingSink(
    delegate: Sink,
    private val onException: (IOException) -> Unit
) : ForwardingSink(delegate) {

    /**
     * Set once by any failing call and never cleared.
     */
    private var failed: Boolean = false

    override fun write(source: Buffer, byteCount: Long) {
        if (failed) {
            // Consuming the bytes keeps the caller's buffer in the state it would be in after a
            // successful write.
            source.skip(byteCount)
            return
        }

        try {
            super.write(source, byteCount)
        } catch (ex: IOException) {
            failed = true
            onException(ex)
        }
    }

    override fun flush() {
        if (failed) return
        try {
            delegate.flush()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }

    override fun close() {
        if (failed) return
        try {
            super.close()
        } catch (e: IOException) {
            failed = true
            onException(e)
        }
    }
}
