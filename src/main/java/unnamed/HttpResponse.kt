package unnamed

import java.io.InputStream

/** A response of a tag request: its body (left open for the caller), status and Date header (0 if none). */
class HttpResponse(val inputStream: InputStream?, val status: Int, val date: Long)
