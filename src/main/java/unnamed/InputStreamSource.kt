package unnamed

import java.io.IOException
import java.io.InputStream

class InputStreamSource
constructor(
    val input: InputStream,
    val timeout: lmb
) : kmb {
    override fun G1(sink: plb, byteCount: Long): Long {
        // Zero is answered before the sign check, so an empty request never touches the timeout or
        // the stream.
        if (byteCount == 0L) return 0L
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        return try {
            timeout.f()
            val tail =
                sink.Z(1)
            // The read is capped by the room left after offset tail.c in 8192 bytes. For example,
            // with tail.c = 8000 and byteCount = 1000, at most 192 bytes are read.
            val maxToCopy =
                Math.min(
                    byteCount,
                    (8192 - tail.c).toLong()
                ).toInt()
            val bytesRead =
                input.read(
                    tail.a,
                    tail.c,
                    maxToCopy
                )
            // At end of stream -1 is returned and sink.b is left unchanged.
            if (bytesRead == -1) {
                if (tail.b == tail.c) {
                    sink.a = tail.a()
                    gmb.a(tail)
                }
                return -1
            }
            // Both counters advance by the same bytesRead.
            tail.c += bytesRead
            sink.b += bytesRead.toLong()
            bytesRead.toLong()
        } catch (e: AssertionError) {
            if (rna.g0(e)) throw IOException(e) else throw e
        }
    }

    override fun J(): lmb {
        return timeout
    }

    override fun close() {
        input.close()
    }

    override fun toString(): String {
        return "source($input)"
    }
}
