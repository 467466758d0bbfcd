package unnamed

import java.io.IOException

class ReadCancelTask(
  label: String, enabled: Boolean, name: String, flag: Boolean,
  val cache: Cache,
  val streamId: Int,
  val headers: Buffer,
  val errorCode: Int,
  val inFinished: Boolean
) : BaseTask(name, flag) {
  open override fun runOnce(): Long {
    try {
      val cancelled = cache.flowControl.tryRelease(streamId,
          headers, errorCode, inFinished)
      if (cancelled) {
        // Reset the stream only when the release reports it as cancelled.
        cache.writer.rstStream(streamId,
            ErrorCode.CANCEL)
      }
      // Forget the stream once it is cancelled or fully read, under the cache lock.
      if (cancelled || inFinished) {
        synchronized(cache) {
          cache.streams.remove(streamId)
        }
      }
    } catch (ignored: IOException) {
    }
    // Returned on every path, even after an IOException.
    return -1L
  }
}
