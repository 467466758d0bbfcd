/*
 * Declares a byte source readable both as an okio Source and as a NIO channel, offering reads of
 * strings, numbers and byte runs, searches for bytes, and matching against Options. Methods that
 * declare EOFException can throw it when a read needs more bytes than remain.
 */
package unnamed

import okio.Buffer
import okio.ByteString
import okio.Options
import okio.Sink
import okio.Source
import java.io.EOFException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset

interface ByteSource : Source, ReadableByteChannel {
    fun buffer(): Buffer

    fun indexOfElement(targetBytes: Sink?): Long

    fun rangeEquals(offset: Long, bytes: ByteString) : Boolean

    fun readString(charset: Charset?): String

    @Throws(EOFException::class)
    fun require(byteCount: Long)

    fun exhausted(): Boolean

    @Throws(EOFException::class)
    fun readDecimalLong(): Long

    fun indexOf(bytes: ByteString): Long

    fun inputStream(): InputStream

    fun select(options: Options): Int

    @Throws(EOFException::class)
    fun readUtf8LineStrict(limit: Long): String

    @Throws(EOFException::class)
    fun readByteString(byteCount: Long): ByteString

    @Throws(EOFException::class)
    fun readUtf8(): String

    @Throws(EOFException::class)
    fun readByteArray(byteCount: Long): ByteArray

    @Throws(EOFException::class)
    fun readByte(): Byte

    @Throws(EOFException::class)
    fun readInt(): Int

    @Throws(EOFException::class)
    fun readShort(): Short

    /**
     * Reports byte availability as a Boolean, whereas require declares EOFException.
     */
    fun request(byteCount: Long): Boolean

    fun skip(byteCount: Long)

    fun indexOfByteString(bytes: ByteString): Long
}
