/*
 * Runs under Robolectric and checks four groups of helpers. The copy and read extensions for byte
 * streams, files, URLs and character readers must return exactly what went in. javaObjectType must
 * give boxed classes. Two suppression helpers must attach one throwable to another. A random
 * source's draws must cover 0 to 2. The TemporaryFolder rule gives each test a fresh directory
 * that JUnit deletes afterwards.
 */
package app.io

import app.compat.SuppressionCompat
import app.reflect.javaObjectType
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.StringReader
import java.io.StringWriter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import throwable.compat.ThrowableSuppressor
import util.random.RandomSource

@RunWith(RobolectricTestRunner::class)
class IoAndCompatTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun streamsFilesAndUrlsRoundTrip() {
        // Bytes cycle through 0..250, so values above 127 wrap negative (index 200 becomes -56),
        // and any shifted or dropped byte would show as a mismatch.
        val data = ByteArray(20000) { (it % 251).toByte() }
        val out = ByteArrayOutputStream()
        assertEquals(20000L, ByteArrayInputStream(data).copy(out, 7))
        assertArrayEquals(data, out.toByteArray())
        assertArrayEquals(data, ByteArrayInputStream(data).readBytes())

        val file = File(folder.root, "save.txt")
        // é takes two bytes in UTF-8, so getting the same five characters back shows the read
        // decodes UTF-8.
        file.writeText("héllo", Charsets.UTF_8)
        assertEquals("héllo", file.readText())
        file.writeBytes(data)
        assertArrayEquals(data, file.toURI().toURL().readBytes())

        val chars = StringWriter()
        assertEquals(5L, StringReader("abcde").copy(chars, 2))
        assertEquals("abcde", chars.toString())
        assertEquals("xyz", StringReader("xyz").readString())
    }

    @Test
    fun primitivesMapToTheirBoxes() {
        assertSame(java.lang.Integer::class.java, Int::class.javaObjectType)
        assertSame(java.lang.Double::class.java, Double::class.javaObjectType)
        assertSame(java.lang.Boolean::class.java, Boolean::class.javaObjectType)
        assertSame(String::class.java, String::class.javaObjectType)
    }

    @Test
    fun suppressionCompatAndReflectiveFallbackBothAttach() {
        for (suppressor in listOf(SuppressionCompat(), ThrowableSuppressor())) {
            val cause = RuntimeException("cause")
            val other = RuntimeException("other")
            suppressor.addSuppressedSafely(cause, other)
            assertEquals(listOf<Throwable>(other), cause.suppressed.toList())
        }
    }

    @Test
    fun defaultRandomSourceDrawsInRange() {
        val source: RandomSource = ThrowableSuppressor().defaultPlatformRandom()
        // There are 400 draws in all. The set must equal {0, 1, 2}, so each value must appear at
        // least once and nothing outside 0 to 2 may.
        val picks = (1..200).map { RandomSource.DEFAULT.nextInt(3) } + (1..200).map { source.nextInt(3) }
        assertEquals(setOf(0, 1, 2), picks.toSet())
    }
}
