/*
 * Wraps a Sink as a BufferedSink. Every write method appends to the in-memory buffer and then
 * calls emitCompleteSegments, which hands only whole segments to the sink. The partial tail stays
 * buffered until flush, emit or close writes it out. The closed flag is shared by all members:
 * once set, write, flush and emit calls fail through check with IllegalStateException. The
 * outputStream view shares the same buffer and flag.
 */
package unnamed

import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.charset.Charset
import okio.Buffer
import okio.BufferedSink
import okio.ByteString
import okio.Sink
import okio.Source
import okio.Timeout

/**
 * Every write lands in buffer and emitCompleteSegments then pushes all of it to sink at once, so buffer only holds
 * bytes between a write and its emit.
 */
class BufferingSink(
  val sink: Sink
): BufferedSink {
  override val buffer: Buffer = Buffer()
  /**
   * This flag is set only by close, and most methods check it before touching the buffer.
   */
  var closed: Boolean = false

  override fun buffer(): Buffer = buffer

  override fun timeout(): Timeout = sink.timeout()

  /**
   * Moves byteCount bytes out of source into the buffer, then forwards any whole segments.
   */
  override fun write(source: Buffer, byteCount: Long) {
    check(!closed) { "closed" }
    buffer.write(source, byteCount)
    emitCompleteSegments()
  }

  override fun flush() {
    check(!closed) { "closed" }
    // The whole buffer, partial segment included, is written before the sink is flushed, so the
    // flush covers every byte written so far.
    if (buffer.size > 0L) {
      sink.write(buffer, buffer.size)
    }
    sink.flush()
  }

  override fun close() {
    // A second close returns here without writing to or closing the sink again.
    if (closed) return

    // Emit buffered data to the underlying sink. If this fails, we still need
    // to close the sink; otherwise we risk leaking resources.
    var thrown: Throwable? = null
    try {
      if (buffer.size > 0L) {
        sink.write(buffer, buffer.size)
      }
    } catch (e: Throwable) {
      thrown = e
    }

    try {
      sink.close()
    } catch (e: Throwable) {
      // Only the first failure is kept: a write error is rethrown and a later close error is
      // dropped.
      if (thrown == null) thrown = e
    }

    // This is set before rethrowing, so a close that failed still counts as closed and a retry
    // returns early.
    closed = true

    if (thrown != null) throw thrown
  }

  override fun isOpen(): Boolean = !closed

  override fun write(byteString: ByteString): BufferedSink {
    check(!closed) { "closed" }
    buffer.write(byteString)
    return emitCompleteSegments()
  }

  override fun writeUtf8(string: String): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeUtf8(string)
    return emitCompleteSegments()
  }

  override fun writeUtf8(
    string: String,
    beginIndex: Int,
    endIndex: Int
  ): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeUtf8(string, beginIndex, endIndex)
    return emitCompleteSegments()
  }

  override fun write(source: ByteArray): BufferedSink {
    check(!closed) { "closed" }
    buffer.write(source)
    return emitCompleteSegments()
  }

  override fun write(
    source: ByteArray,
    offset: Int,
    byteCount: Int
  ): BufferedSink {
    check(!closed) { "closed" }
    buffer.write(source, offset, byteCount)
    return emitCompleteSegments()
  }

  override fun writeByte(b: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeByte(b)
    return emitCompleteSegments()
  }

  override fun writeShort(s: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeShort(s)
    return emitCompleteSegments()
  }

  override fun writeInt(i: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeInt(i)
    return emitCompleteSegments()
  }

  override fun writeLong(v: Long): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeLong(v)
    return emitCompleteSegments()
  }

  override fun writeDecimalLong(v: Long): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeDecimalLong(v)
    return emitCompleteSegments()
  }

  override fun emitCompleteSegments(): BufferedSink {
    check(!closed) { "closed" }
    // Example with 8192-byte segments: 10000 buffered bytes give 8192 written to the sink, and
    // 1808 stay in the buffer.
    val byteCount = buffer.completeSegmentByteCount()
    if (byteCount > 0L) sink.write(buffer, byteCount)
    return this
  }

  override fun write(source: ByteBuffer): Int {
    check(!closed) { "closed" }
    // This returns the bytes taken from the ByteBuffer, not the bytes passed on to the sink.
    val result = buffer.write(source)
    emitCompleteSegments()
    return result
  }

  /**
   * Returns the total number of bytes read, 0 for an already exhausted source; a tail smaller than
   * a full segment stays buffered.
   */
  override fun writeAll(source: Source): Long {
    var totalBytesRead = 0L
    while (true) {
      // Reads at most 8192 bytes per pass and stops at -1, emitting after each pass.
      val readCount = source.read(buffer, 8192L)
      if (readCount == -1L) break
      totalBytesRead += readCount
      emitCompleteSegments()
    }
    return totalBytesRead
  }

  override fun write(byteString: ByteString, offset: Int, byteCount: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.write(byteString, offset, byteCount)
    return emitCompleteSegments()
  }

  /**
   * Reads exactly byteCount bytes from source; a zero or negative count returns at once. If the
   * source ends early, this throws EOFException, and the bytes already read remain buffered or
   * emitted.
   */
  override fun write(source: Source, byteCount: Long): BufferedSink {
    var remaining = byteCount
    while (remaining > 0L) {
      val read = source.read(buffer, remaining)
      if (read == -1L) throw java.io.EOFException()
      remaining -= read
      emitCompleteSegments()
    }
    return this
  }

  override fun writeUtf8CodePoint(codePoint: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeUtf8CodePoint(codePoint)
    return emitCompleteSegments()
  }

  override fun writeString(string: String, charset: Charset): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeString(string, charset)
    return emitCompleteSegments()
  }

  override fun writeString(string: String, beginIndex: Int, endIndex: Int, charset: Charset): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeString(string, beginIndex, endIndex, charset)
    return emitCompleteSegments()
  }

  override fun writeShortLe(s: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeShortLe(s)
    return emitCompleteSegments()
  }

  override fun writeIntLe(i: Int): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeIntLe(i)
    return emitCompleteSegments()
  }

  override fun writeLongLe(v: Long): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeLongLe(v)
    return emitCompleteSegments()
  }

  override fun writeHexadecimalUnsignedLong(v: Long): BufferedSink {
    check(!closed) { "closed" }
    buffer.writeHexadecimalUnsignedLong(v)
    return emitCompleteSegments()
  }

  /**
   * Unlike emitCompleteSegments, this pushes every buffered byte, the last partial segment too.
   */
  override fun emit(): BufferedSink {
    check(!closed) { "closed" }
    val byteCount = buffer.size
    if (byteCount > 0L) sink.write(buffer, byteCount)
    return this
  }

  /**
   * The stream writes into the same buffer and emits whole segments; once closed, it throws
   * IOException rather than IllegalStateException.
   */
  override fun outputStream(): OutputStream = object : OutputStream() {
    override fun write(b: Int) {
      if (closed) throw java.io.IOException("closed")
      buffer.writeByte(b)
      emitCompleteSegments()
    }

    override fun write(data: ByteArray, offset: Int, byteCount: Int) {
      if (closed) throw java.io.IOException("closed")
      buffer.write(data, offset, byteCount)
      emitCompleteSegments()
    }

    override fun flush() {
      // For backwards compatibility, a flush() on a closed stream is a no-op.
      if (!closed) this@BufferingSink.flush()
    }

    // Closing the stream closes this BufferingSink and its underlying sink.
    override fun close() = this@BufferingSink.close()

    override fun toString() = "${this@BufferingSink}.outputStream()"
  }

  /**
   * Produces, for example, "buffer(" followed by the sink's own toString and ")".
   */
  override fun toString(): String = buildString {
    append("buffer(").append(sink).append(')')
  }
}
