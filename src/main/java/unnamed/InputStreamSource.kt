package unnamed

import java.io.IOException
import java.io.InputStream
import okio.Buffer
import okio.Source
import okio.Timeout

class InputStreamSource
constructor(
    val input: InputStream,
    val timeout: Timeout
) : Source {
    override fun read(sink: Buffer, byteCount: Long): Long {
        // Zero is answered before the sign check, so an empty request never touches the timeout or
        // the stream.
        if (byteCount == 0L) return 0L
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        return try {
            timeout.throwIfReached()
            val oldSize = sink.size
            val tail =
                sink.readAndWriteUnsafe()
            var bytesRead = 0
            try {
                tail.expandBuffer(1)
                // The read is capped by the room left after offset tail.start in 8192 bytes. For
                // example, with tail.start = 8000 and byteCount = 1000, at most 192 bytes are read.
                val maxToCopy =
                    Math.min(
                        byteCount,
                        (8192 - tail.start).toLong()
                    ).toInt()
                bytesRead =
                    input.read(
                        tail.data,
                        tail.start,
                        maxToCopy
                    )
            } finally {
                // The buffer keeps only the bytes read; an emptied tail segment is released.
                tail.resizeBuffer(oldSize + Math.max(bytesRead, 0))
                tail.close()
            }
            // At end of stream -1 is returned and sink.size is left unchanged.
            if (bytesRead == -1) {
                return -1
            }
            bytesRead.toLong()
        } catch (e: AssertionError) {
            // Android throws an AssertionError for a failed getsockname; it counts as an I/O failure.
            if (e.cause != null && e.message?.contains("getsockname failed") == true) throw IOException(e) else throw e
        }
    }

    override fun timeout(): Timeout {
        return timeout
    }

    override fun close() {
        input.close()
    }

    override fun toString(): String {
        return "source($input)"
    }
}
