/*
 * Robolectric tests for coroutine plumbing. A main-thread dispatcher must run blocks and delayed
 * blocks on the main looper, and a factory builds sync or async handlers. Two helpers start a
 * coroutine at once or create it unstarted. recorder is the shared sink: each finished coroutine
 * appends its Result, so a test reads outcomes by list size and order.
 */
package app.mainthread

import android.os.Handler
import android.os.Looper
import app.coroutine.runCoroutineUndispatched
import app.hud.createCoroutineUnintercepted
import app.hud.interceptedOrSelf
import com.veltetec.magicball.runOnCoroutineBlock
import com.veltetec.magicball.runOnCoroutineDelayBlock
import java.time.Duration
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoroutineLibraryTest {
    private fun <T> recorder(results: MutableList<Result<T>>) =
        Continuation<T>(EmptyCoroutineContext) { results += it }

    @Test
    fun mainDispatcherRunsBlocksAndDelaysOnTheMainLooper() {
        val dispatcher = MainHandlerFactory.mainDispatcher!!
        val threads = mutableListOf<Thread>()
        CoroutineScope(dispatcher).launch {
            threads += Thread.currentThread()
            runOnCoroutineDelayBlock(500) { threads += Thread.currentThread() }
            runOnCoroutineBlock { threads += Thread.currentThread() }
        }
        // Posted work runs only when the test idles the shadow looper. idle() runs what is due
        // now, so only the first entry appears, and the 500 ms block waits until idleFor moves the
        // clock forward.
        val mainLooper = shadowOf(Looper.getMainLooper())
        mainLooper.idle()
        assertEquals(1, threads.size)
        mainLooper.idleFor(Duration.ofMillis(500))
        assertEquals(List(3) { Looper.getMainLooper().thread }, threads)
        assertSame(Looper.getMainLooper(), MainHandlerFactory.createHandler(Looper.getMainLooper(), async = false).looper)
        // The async flag is read by reflection from Handler's private mAsynchronous field.
        val async = Handler::class.java.getDeclaredField("mAsynchronous").apply { isAccessible = true }
        assertTrue(async.getBoolean(MainHandlerFactory.createHandler(Looper.getMainLooper(), async = true)))
    }

    @Test
    fun undispatchedStartDeliversValueOrFailureAtOnce() {
        val results = mutableListOf<Result<Int>>()
        // The results are read right after the calls with nothing idled, so the value 4 and the
        // failure raised by error("boom") must both reach recorder during the calls.
        runCoroutineUndispatched<String, Int>({ length }, "four", recorder(results))
        runCoroutineUndispatched<String, Int>({ error(this) }, "boom", recorder(results))
        assertEquals(4, results[0].getOrNull())
        assertEquals("boom", results[1].exceptionOrNull()?.message)
    }

    @Test
    fun createdCoroutineRunsOnlyWhenResumedAndCompletesAfterSuspension() {
        val results = mutableListOf<Result<String>>()
        var resumeLater: Continuation<String>? = null
        val block: suspend String.() -> String = { this + suspendCoroutine<String> { resumeLater = it } }
        @Suppress("UNCHECKED_CAST")
        val coroutine = (block as Function2<String, Continuation<String>, Any?>).createCoroutineUnintercepted("a", recorder(results))
        assertEquals(0, results.size)
        // Starting runs the block up to suspendCoroutine, which parks its continuation in
        // resumeLater, so no result exists yet. Resuming that continuation with "b" then completes
        // "a" + "b" as "ab".
        coroutine.interceptedOrSelf().resume(Unit)
        assertEquals(0, results.size)
        resumeLater!!.resume("b")
        assertEquals("ab", results.single().getOrThrow())
    }
}
