/*
 * Adapts an Android Handler to the game's main-thread dispatcher type by forwarding dispatch, the
 * dispatch check, the immediate variant and delays to the library dispatcher built for that
 * handler.
 */
package app.mainthread

import android.os.Handler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Dispatches onto [handler]'s thread; dispatching and delays are handed on to
 * kotlinx-coroutines-android's dispatcher for the same handler.
 */
internal class HandlerContext(
    handler: Handler,
    private val dispatcher: HandlerDispatcher = handler.asCoroutineDispatcher(),
) : MainThreadDispatcher(), Delay by dispatcher {
    /**
     * Immediate dispatch runs a block in place when the caller is already on the handler's thread.
     */
    override val immediate: MainCoroutineDispatcher get() = dispatcher.immediate

    override fun dispatch(context: CoroutineContext, block: Runnable) = dispatcher.dispatch(context, block)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean = dispatcher.isDispatchNeeded(context)

    override fun toString(): String = dispatcher.toString()
}
