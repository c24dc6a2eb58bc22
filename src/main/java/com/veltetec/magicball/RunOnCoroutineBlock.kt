/*
 * Runs the suspending block directly in the caller's coroutine and adds nothing around it.
 */
package com.veltetec.magicball

suspend fun runOnCoroutineBlock(block: suspend () -> Unit) {
    block()
}
