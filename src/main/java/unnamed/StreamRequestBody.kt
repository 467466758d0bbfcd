/*
 * Sends an in-memory ByteString as a request body, so its length is known up front and every
 * writeTo writes the same bytes.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ByteString

class StreamRequestBody(
  private val file: ByteString,
  private val contentType: MediaType
) : RequestBody() {

  override fun contentLength(): Long = file.size.toLong()

  override fun contentType(): MediaType = contentType

  override fun writeTo(sink: BufferedSink) {
    sink.write(file)
  }

}
