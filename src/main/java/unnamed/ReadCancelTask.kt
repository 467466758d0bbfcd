/*
 * Task that hands a pushed stream's data to the push observer once. If the observer cancels, it
 * resets the stream with CANCEL. On cancellation or finished input, it removes the stream from the
 * pending push requests while holding the connection's lock.
 */
package unnamed

import java.io.IOException
import okhttp3.internal.concurrent.Task as BaseTask
import okhttp3.internal.http2.ErrorCode
import okio.Buffer

class ReadCancelTask(
  label: String, enabled: Boolean, name: String, flag: Boolean,
  val cache: StreamConnection,
  val streamId: Int,
  val headers: Buffer,
  val errorCode: Int,
  val inFinished: Boolean
) : BaseTask(name, flag) {
  open override fun runOnce(): Long {
    try {
      val cancelled = cache.pushObserver.onDataFrame(streamId,
          headers, errorCode, inFinished)
      if (cancelled) {
        cache.writer.rstStream(streamId,
            ErrorCode.CANCEL)
      }
      if (cancelled || inFinished) {
        synchronized(cache) {
          cache.pushRequests.remove(streamId)
        }
      }
    } catch (ignored: IOException) {
    }
    // Returning -1 tells the task queue not to reschedule; IOExceptions above are swallowed.
    return -1L
  }
}
