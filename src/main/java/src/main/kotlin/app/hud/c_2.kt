@file:JvmName("c_2")

package app.hud

import core.s_2
import p9.d_2
import p9.h_2
import r9.a_2
import r9.i_2
import x9.p_2

// Wraps the block into a continuation that runs it once when resumed, without an interceptor.
fun <R, T> p_2<R, d_2<T>, Any?>.a(
    receiver: R,
    completion: d_2<T>
): d_2<s_2> {
    // Both branches below receive this wrapped completion, never the raw one.
    val probeCompletion = r9.g_2.a(completion)
    // An a_2 block builds its own continuation through its own a(receiver, completion).
    return if (this is a_2) {
        a(receiver, probeCompletion)
    } else {
        val context = probeCompletion.context
        // Only the exact h_2.c context gets the context-free i_2 variant; any other context goes
        // to r9.c_2.
        if (context === h_2.c) {
            object : i_2(probeCompletion as d_2<Any?>) {
                /**
                 * The label moves 0 to 1 to 2, so the block starts once and a third resume errors.
                 */
                private var label = 0

                override fun h(result: Any?): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            n9.m_2.b(result) // rethrow if started with an exception
                            (this@a as p_2<R, Any?, Any?>).invoke(receiver, this) // run the block, may return or suspend
                        }
                        1 -> {
                            label = 2
                            n9.m_2.b(result)
                            result // this is the result if the block had suspended
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        } else {
            object : r9.c_2(probeCompletion as d_2<Any?>, context) {
                private var label = 0

                override fun h(result: Any?): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            n9.m_2.b(result) // rethrow if started with an exception
                            (this@a as p_2<R, Any?, Any?>).invoke(receiver, this) // run the block, may return or suspend
                        }
                        1 -> {
                            label = 2
                            n9.m_2.b(result)
                            result // this is the result if the block had suspended
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        }
    }
}

/**
 * Returns j() when this is an r9.c_2 and j() is non-null; otherwise returns this unchanged.
 */
fun <T> d_2<T>.b(): d_2<T> =
    (this as? r9.c_2)?.j() ?: this
