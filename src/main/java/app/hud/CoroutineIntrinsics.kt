@file:JvmName("CoroutineIntrinsics")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.hud

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.throwOnFailure

// Wraps the block into a continuation that runs it once when resumed, without an interceptor.
fun <R, T> Function2<R, Continuation<T>, Any?>.createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // Both branches below receive this wrapped completion, never the raw one.
    val probeCompletion = probeCoroutineCreated(completion)
    // A BaseContinuationImpl block builds its own continuation through create(receiver, completion).
    return if (this is BaseContinuationImpl) {
        // create() returns a new continuation bound to receiver; the block has not run yet.
        create(receiver, probeCompletion)
    } else {
        // The wrapped completion's context decides which variant is built.
        val context = probeCompletion.context
        // Only the empty context gets the context-free RestrictedContinuationImpl variant; any other
        // context goes to ContinuationImpl.
        if (context === EmptyCoroutineContext) {
            // The cast only widens the completion's type, because the block's result is passed
            // back untyped.
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                /**
                 * The label moves 0 to 1 to 2, so the block starts once and a third resume errors.
                 */
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            // The label moves before the block runs, so a resume from inside the
                            // block lands in branch 1.
                            label = 1
                            result.throwOnFailure() // rethrow if started with an exception
                            (this@createCoroutineUnintercepted as Function2<R, Any?, Any?>).invoke(receiver, this) // run the block, may return or suspend
                        }
                        // This branch is reached when the block suspended and is now resumed with
                        // its final value.
                        1 -> {
                            label = 2
                            // A failed resume after suspension rethrows, and the exception goes on
                            // to the completion.
                            result.throwOnFailure()
                            result.getOrThrow() // this is the result if the block had suspended
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        } else {
            // The context is passed on so that intercepted() can find a dispatcher in it.
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                /**
                 * This uses the same 0 to 1 to 2 label as the restricted variant: one start, one
                 * resume after a suspension, then an error.
                 */
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            // The label moves before the block runs, so a resume from inside it
                            // takes branch 1.
                            label = 1
                            result.throwOnFailure() // rethrow if started with an exception
                            (this@createCoroutineUnintercepted as Function2<R, Any?, Any?>).invoke(receiver, this) // run the block, may return or suspend
                        }
                        1 -> {
                            label = 2
                            result.throwOnFailure()
                            result.getOrThrow() // this is the result if the block had suspended
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        }
    }
}

/**
 * Returns intercepted() when this is a ContinuationImpl and that is non-null; otherwise returns this unchanged.
 */
fun <T> Continuation<T>.interceptedOrSelf(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() as Continuation<T>? ?: this
