/*
 * Suspends the calling coroutine for timeMillis, then runs block; a zero or negative delay returns
 * at once.
 */
package com.veltetec.magicball

import kotlinx.coroutines.delay

suspend fun runOnCoroutineDelayBlock(timeMillis: Long, block: suspend () -> Unit) {
    delay(timeMillis)
    block()
}
