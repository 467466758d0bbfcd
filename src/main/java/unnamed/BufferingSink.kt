package unnamed

import java.nio.ByteBuffer

/**
 * Every write lands in buffer and b0 then pushes all of it to sink at once, so buffer only holds
 * bytes between a write and its emit.
 */
class BufferingSink(
  val sink: imb
): rlb {
  val buffer: plb = plb()
  var closed: Boolean = false

  override fun I(): plb = buffer

  override fun J(): lmb = sink.J()

  override fun Y0(source: plb, byteCount: Long) {
    check(!closed) { "closed" }
    buffer.Y0(source, byteCount)
    b0()
  }

  override fun flush() {
    check(!closed) { "closed" }
    // Only non-empty buffered data is written, but sink.flush runs even when nothing was buffered.
    if (buffer.b > 0L) {
      sink.Y0(buffer, buffer.b)
    }
    sink.flush()
  }

  override fun close() {
    // Repeated close calls return at once.
    if (closed) return

    // Emit buffered data to the underlying sink. If this fails, we still need
    // to close the sink; otherwise we risk leaking resources.
    var thrown: Throwable? = null
    try {
      if (buffer.b > 0L) {
        sink.Y0(buffer, buffer.b)
      }
    } catch (e: Throwable) {
      thrown = e
    }

    try {
      sink.close()
    } catch (e: Throwable) {
      if (thrown == null) thrown = e
    }

    // Set even when emitting or closing threw, so a later close does not retry either step.
    closed = true

    // The first failure is rethrown; a close failure that follows a write failure is dropped.
    if (thrown != null) throw thrown
  }

  override fun isOpen(): Boolean = !closed

  override fun B1(byteString: tlb): rlb {
    check(!closed) { "closed" }
    buffer.c0(byteString)
    return b0()
  }

  override fun M0(string: String): rlb {
    check(!closed) { "closed" }
    buffer.o0(string)
    return b0()
  }

  override fun c1(
    string: String,
    beginIndex: Int,
    endIndex: Int
  ): rlb {
    check(!closed) { "closed" }
    buffer.p0(string, beginIndex, endIndex)
    return b0()
  }

  override fun w1(source: ByteArray): rlb {
    check(!closed) { "closed" }
    buffer.e0(source)
    return b0()
  }

  override fun W0(
    source: ByteArray,
    offset: Int,
    byteCount: Int
  ): rlb {
    check(!closed) { "closed" }
    buffer.g0(source, offset, byteCount)
    return b0()
  }

  override fun P(b: Int): rlb {
    check(!closed) { "closed" }
    buffer.m0(b)
    return b0()
  }

  override fun R(s: Int): rlb {
    check(!closed) { "closed" }
    buffer.l0(s)
    return b0()
  }

  override fun W(i: Int): rlb {
    check(!closed) { "closed" }
    buffer.i0(i)
    return b0()
  }

  override fun U1(v: Long): rlb {
    check(!closed) { "closed" }
    buffer.U1(v)
    return b0()
  }

  override fun e1(v: Long): rlb {
    check(!closed) { "closed" }
    buffer.e1(v)
    return b0()
  }

  override fun b0(): rlb {
    check(!closed) { "closed" }
    val byteCount = buffer.b()
    if (byteCount > 0L) sink.Y0(buffer, byteCount)
    return this
  }

  override fun write(source: ByteBuffer): Int {
    check(!closed) { "closed" }
    val result = buffer.write(source)
    b0()
    return result
  }

  fun readAllFrom(source: kmb): Long {
    var totalBytesRead = 0L
    while (true) {
      // Throws ClassCastException if source is not a zlb. Reads at most 8192 bytes per pass and
      // stops at -1, emitting after each pass.
      val readCount = (source as zlb).G1(buffer, 8192L)
      if (readCount == -1L) break
      totalBytesRead += readCount
      b0()
    }
    return totalBytesRead
  }

  override fun toString(): String = buildString {
    append("buffer(").append(sink).append(')')
  }
}
