@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Starts [block] with [receiver] in the current thread without dispatching and
 * resumes [completion] with its result unless the block suspended.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> runCoroutineUndispatched(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>,
) {
    // The probed continuation is what gets resumed from here on, so a debug probe tracking
    // coroutine creation sees the same object that completes.
    val safeCompletion = probeCoroutineCreated(completion)
    val value = try {
        // The thread context is swapped only around the start call and restored before completion
        // is resumed below, so the completion runs under the caller's context.
        withCoroutineUndispatched(completion.context) {
            block.startCoroutineUninterceptedOrReturn(receiver, safeCompletion)
        }
    } catch (e: Throwable) {
        // A throw from the block's synchronous part is delivered to the completion rather than
        // propagated to the caller.
        safeCompletion.resumeWith(Result.failure(e))
        return
    }
    // When suspended, the block itself resumes the completion later; resuming here too would
    // complete it twice.
    if (value === COROUTINE_SUSPENDED) return
    safeCompletion.resumeWith(Result.success(value as T))
}

/**
 * Executes the [block] with the thread context of [context] set up ([updateThreadContext])
 * and restores it afterwards ([restoreThreadContext]).
 */
private inline fun <T> withCoroutineUndispatched(context: CoroutineContext, block: () -> T): T {
    // The returned old value must be handed back to the restore call, even when the block throws.
    val oldValue = updateThreadContext(context, null)
    return try {
        block()
    } finally {
        restoreThreadContext(context, oldValue)
    }
}
