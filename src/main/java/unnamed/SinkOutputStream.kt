/*
 * Adapts an okio Buffer to java.io.OutputStream. Writes go straight into the buffer, and flush and
 * close do nothing, so the buffer stays usable afterward.
 */
package unnamed

import okio.Buffer
import java.io.OutputStream

/** An output stream that writes to a buffer.  */
class SinkOutputStream(val sink: Buffer) : OutputStream() {

    override fun write(b: Int) {
        sink.writeByte(b)
    }

    override fun write(data :ByteArray, offset:Int, byteCount:Int) {
        sink.write(data, offset, byteCount)
    }

    override fun flush() {
    }

    override fun close() {
    }

    override fun toString() = "${sink}.outputStream()"
}
