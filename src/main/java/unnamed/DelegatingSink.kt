/*
 * Okio sink that passes each call straight to a wrapped sink, so subclasses override only the
 * calls they need to intercept.
 */
package unnamed

import okio.Buffer
import okio.Sink
import okio.Timeout

abstract class DelegatingSink(val delegate: Sink) : Sink {

    override fun timeout(): Timeout = delegate.timeout()

    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    override fun flush() {
        delegate.flush()
    }

    override fun close() {
        delegate.close()
    }

    override fun toString(): String = "${javaClass.simpleName}($delegate)"

}
