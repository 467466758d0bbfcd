package unnamed

/**
 * Each override hands back a constructor value; the file goes to sink in one call.
 */
class StreamRequestBody(
  private val file: tlb,
  private val contentType: ihb
) : phb() {

  override fun a(): Long = file.f().toLong()

  override fun b(): ihb = contentType

  override fun d(sink: rlb) {
    sink.B1(file)
  }

}
