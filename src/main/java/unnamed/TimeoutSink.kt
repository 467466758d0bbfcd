package unnamed

import java.io.IOException
import okio.Buffer
import okio.Sink
import okio.Timeout

internal class TimeoutSink(private val timeout: AsyncTimeout, private val sink: Sink) : Sink {
    override fun write(source: Buffer, byteCount: Long) {
        // Throws before any write if byteCount is negative or larger than source.size.
        if (byteCount < 0L || byteCount > source.size) {
            throw ArrayIndexOutOfBoundsException("size=${source.size} offset=0 byteCount=$byteCount")
        }
        var remaining = byteCount
        while (remaining > 0) {

            // Count how many bytes to write. This loop guarantees we split on a segment boundary.
            var toWrite = 0L
            // The cursor finds each segment; remaining > 0 and the source has at least that many
            // bytes, so every seek lands in one.
            val s = source.readUnsafe()
            // Chunks are about 64 KiB (65536 bytes). Uneven segments can push a chunk slightly
            // past that.
            while (toWrite < 65536L) {
                s.seek(toWrite)
                val segmentSize = (s.end - s.start).toLong()
                toWrite += segmentSize
                if (toWrite >= remaining) {
                    toWrite = remaining
                    break
                }
            }
            s.close()

            // Emit one write. Only this section is subject to the timeout.
            var throwOnTimeout = false
            timeout.enter()
            try {
                sink.write(source, toWrite)
                remaining -= toWrite
            } catch (e: IOException) {
                // If the timer fired during the failing write, the IOException is wrapped as a
                // timeout exception.
                throw if (timeout.exit()) timeout.newTimeoutException(e) else e
            } finally {
                throwOnTimeout = timeout.exit()
            }
            // A write that completed but overran the deadline still throws, after remaining was
            // reduced.
            if (throwOnTimeout) throw timeout.newTimeoutException(null)
        }
    }

    override fun flush() {
        var throwOnTimeout = false
        timeout.enter()
        try {
            sink.flush()
        } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newTimeoutException(e) else e
        } finally {
            throwOnTimeout = timeout.exit()
        }
        if (throwOnTimeout) throw timeout.newTimeoutException(null)
    }

    override fun close() {
        var throwOnTimeout = false
        timeout.enter()
        try {
            sink.close()
        } catch (e: IOException) {
            throw if (timeout.exit()) timeout.newTimeoutException(e) else e
        } finally {
            throwOnTimeout = timeout.exit()
        }
        if (throwOnTimeout) throw timeout.newTimeoutException(null)
    }

    override fun timeout(): Timeout = timeout
    override fun toString(): String = "AsyncTimeout.sink($sink)"
}
