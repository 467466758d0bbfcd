package unnamed

internal class ResponseBodyWrapper(
    private val contentTypeString: String?,
    private val length: Long,
    private val source: ByteSource
) : ResponseBody() {
    override fun contentLength(): Long {
        return this.length
    }

    override fun contentType(): MediaType? {
        // A null string gives null; otherwise MediaType.parse decides.
        return contentTypeString?.let { MediaType.parse(it) }
    }

    override fun source(): ByteSource {
        return this.source
    }
}
