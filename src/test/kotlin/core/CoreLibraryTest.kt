/*
 * Robolectric tests for core pieces: lazy values in each mode, suppressed exceptions and stack
 * trace text, and Result with its failure wrapper and throwOnFailure. They also cover Pair,
 * null-aware comparisons and natural order, and IntRange bounds, hashing and empty ranges. Each
 * test builds its own values, so the tests share no state.
 */
package core

import comparison2.compareNullable
import comparison2.naturalOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ranges.IntRange

@RunWith(RobolectricTestRunner::class)
class CoreLibraryTest {
    @Test
    fun lazyRunsInitializerOnceInEveryModeAndRetriesAfterAThrow() {
        for (mode in LazyMode.values()) {
            var calls = 0
            // The first initializer call throws and each later one returns "v" plus the call
            // count. A value that is cached after the first success reads "v2" with calls at 2,
            // while one that reran the initializer would give "v3".
            val value = lazy(mode) { if (++calls == 1) throw IllegalStateException("first") else "v$calls" }
            assertFalse(value.isInitialized())
            assertEquals("Lazy value not initialized yet.", value.toString())
            // The first access must throw and leave the value uninitialized, so the initializer
            // runs again on the next access.
            try {
                value.value
            } catch (expected: IllegalStateException) {
            }
            assertFalse(value.isInitialized())
            assertEquals("v2", value.value)
            assertEquals("v2", value.value)
            assertTrue(value.isInitialized())
            assertEquals("v2", value.toString())
            assertEquals(2, calls)
        }
        assertEquals(3, lazy { 3 }.value)
    }

    @Test
    fun suppressionIgnoresSelfAndStackTraceHasTheMessage() {
        val cause = RuntimeException("outer")
        val other = IllegalStateException("inner")
        // Adding cause to itself is expected to be skipped without a throw, so only other ends up
        // in the list.
        cause.addSuppressed(cause)
        cause.addSuppressed(other)
        assertEquals(listOf<Throwable>(other), cause.suppressed.toList())
        val trace = cause.stackTraceToString()
        assertTrue(trace.startsWith("java.lang.RuntimeException: outer"))
        assertTrue(trace.contains("Suppressed: java.lang.IllegalStateException: inner"))
    }

    @Test
    fun resultAndPair() {
        val error = IllegalArgumentException("bad")
        val failure = Result<Int>(createFailure(error))
        val success = Result<Int>(5)
        assertTrue(failure.isFailure && !failure.isSuccess)
        assertSame(error, failure.exceptionOrNull())
        assertTrue(success.isSuccess && !success.isFailure)
        assertNull(success.exceptionOrNull())
        assertEquals(createFailure(error), createFailure(error))
        throwOnFailure(null)
        throwOnFailure(5)
        // throwOnFailure must rethrow the very exception that was stored. If nothing is thrown,
        // the AssertionError is not an IllegalArgumentException, so it escapes the catch and fails
        // the test.
        try {
            throwOnFailure(createFailure(error))
            throw AssertionError("not thrown")
        } catch (thrown: IllegalArgumentException) {
            assertSame(error, thrown)
        }
        assertEquals("(1, a)", Pair(1, "a").toString())
        assertEquals(Pair(1, "a"), Pair(1, "a"))
    }

    @Test
    fun comparisonsSortNullsFirstAndReverse() {
        assertEquals(0, compareNullable<String>(null, null))
        assertEquals(-1, compareNullable(null, "a"))
        assertEquals(1, compareNullable("a", null))
        assertTrue(compareNullable("a", "b") < 0)
        val order = naturalOrder<Int>()
        assertEquals(listOf(1, 2, 3), listOf(3, 1, 2).sortedWith(order))
        assertEquals(listOf(3, 2, 1), listOf(3, 1, 2).sortedWith(order.reversed()))
        // assertSame requires a double reversal to give back the same comparator object, not
        // merely an equal one.
        assertSame(order, order.reversed().reversed())
    }

    @Test
    fun intRangeBoundsAndEmptyRangesAreEqual() {
        val range = IntRange(1, 3)
        assertEquals(1, range.start)
        assertEquals(3, range.endInclusive)
        assertTrue(range.contains(1) && range.contains(3))
        assertFalse(range.contains(0) || range.contains(4))
        assertEquals(listOf(1, 2, 3), range.toList())
        // 34 is 31 * start + endInclusive = 31 * 1 + 3. The empty range below hashes to -1
        // instead.
        assertEquals(34, range.hashCode())
        assertEquals("1..3", range.toString())
        assertTrue(IntRange(5, 2).isEmpty())
        // 5..2 is empty because its start is above its end, and it equals EMPTY despite having
        // different bounds.
        assertEquals(IntRange.EMPTY, IntRange(5, 2))
        assertEquals(-1, IntRange(5, 2).hashCode())
        assertFalse(range == IntRange(1, 4))
    }
}
