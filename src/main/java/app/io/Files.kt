/*
 * Reads a file as text through a reader that use closes, and writes text by encoding it with the
 * charset and writing those bytes.
 */
package app.io

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

fun File.readText(charset: Charset = Charsets.UTF_8): String =
    InputStreamReader(FileInputStream(this), charset).use { it.readString() }

fun File.writeBytes(array: ByteArray) {
    FileOutputStream(this).use { it.write(array) }
}

fun File.writeText(text: String, charset: Charset = Charsets.UTF_8) {
    writeBytes(text.toByteArray(charset))
}
