/*
 * ResponseBody that returns the given length and source unchanged. It parses its content type from
 * an optional string on each contentType call, so an unparsable string gives null.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okio.BufferedSource

internal class ResponseBodyWrapper(
    private val contentTypeString: String?,
    private val length: Long,
    private val source: BufferedSource
) : ResponseBody() {
    override fun contentLength(): Long {
        return this.length
    }

    override fun contentType(): MediaType? {
        // A null string gives null; otherwise toMediaTypeOrNull decides.
        return contentTypeString?.let { it.toMediaTypeOrNull() }
    }

    override fun source(): BufferedSource {
        return this.source
    }
}
