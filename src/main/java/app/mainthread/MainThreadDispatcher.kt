/*
 * Sealed base for main-thread coroutine dispatchers that also schedule delays.
 */
package app.mainthread

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

sealed class MainThreadDispatcher : MainCoroutineDispatcher(), Delay
