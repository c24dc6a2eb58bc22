package app.actor.effect

import game.screens.MainGame
import n1.b_2
import n1.e_2
import n1.i_2

abstract class DelayedActor : b_2() {

    /**
     * Set this before the first runAfterDelay call; with 3 the lambda runs on the fourth call.
     */
    var delayFrames = 0

    init {
        // Starts disabled in this state, set once at construction.
        s0(i_2.disabled)
    }

    // Counts one delay frame down per call; runs the lambda once none are left.
    fun runAfterDelay(lambda: () -> Unit) {
        // After the count hits zero, each further call runs the lambda again.
        if (delayFrames > 0)
            delayFrames--
        else
            lambda()
    }

    abstract fun update(delta: Float)

    override fun l(delta: Float) {
        update(delta)
    }

    open fun addToGroup(group: e_2) {
        group.z0(this)
    }

    fun addToStage() {
        // Adds this actor to the group returned by the main stage screen.
        addToGroup(MainGame.stageScreen.f())
    }
}
