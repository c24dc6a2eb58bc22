/*
 * Throwable helpers. One hands a suppressed exception to the platform implementation, skipping
 * self-suppression. The other prints the stack trace into a string.
 */
package core

import java.io.PrintWriter
import java.io.StringWriter
import platform.IMPLEMENTATIONS

internal inline fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        IMPLEMENTATIONS.addSuppressedSafely(this, exception)
    }
}

fun Throwable.stackTraceToString(): String {
    val result = StringWriter()
    val printWriter = PrintWriter(result)
    printStackTrace(printWriter)
    // Flushing makes sure everything printed reaches the StringWriter before it is read.
    printWriter.flush()
    return result.toString()
}
