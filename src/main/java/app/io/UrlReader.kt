/*
 * Copies characters from a Reader to a Writer, and readString gathers a whole Reader into a String
 * through that copy; URL.readBytes reads all bytes of a URL.
 */
package app.io

import java.io.InputStream
import java.io.Reader
import java.io.StringWriter
import java.io.Writer
import java.net.URL

fun Reader.copy(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

fun URL.readBytes(): ByteArray =
    openStream().use(InputStream::readBytes)

fun Reader.readString(): String {
    val buffer = StringWriter()
    copy(buffer)
    return buffer.toString()
}
