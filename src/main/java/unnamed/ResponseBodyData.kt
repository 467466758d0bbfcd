/*
 * A ResponseBody backed by a fixed source, content type and length, each returned exactly as
 * passed to the constructor.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource

class ResponseBodyData(val source: BufferedSource, val contentType: MediaType?, val contentLength: Long) : ResponseBody() {

    override fun contentType(): MediaType? {
        return contentType
    }

    override fun contentLength(): Long {
        return contentLength
    }

    override fun source(): BufferedSource {
        return source
    }

}
