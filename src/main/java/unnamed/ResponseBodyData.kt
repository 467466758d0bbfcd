package unnamed

/**
 * Returns the constructor's source, type and length as given, without reading the source.
 */
class ResponseBodyData(val source: ByteSource, val contentType: MediaType?, val contentLength: Long) : ResponseBody() {

    override fun contentType(): MediaType? {
        return contentType
    }

    override fun contentLength(): Long {
        return contentLength
    }

    override fun source(): ByteSource {
        return source
    }

}
