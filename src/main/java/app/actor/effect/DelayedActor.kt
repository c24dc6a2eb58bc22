package app.actor.effect

import game.screens.MainGame
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable

abstract class DelayedActor : Actor() {

    /**
     * Set this before the first runAfterDelay call; with 3 the lambda runs on the fourth call.
     */
    var delayFrames = 0

    init {
        // Starts disabled in this state, set once at construction.
        touchable = Touchable.disabled
    }

    // Counts one delay frame down per call; runs the lambda once none are left.
    fun runAfterDelay(lambda: () -> Unit) {
        // After the count hits zero, each further call runs the lambda again.
        if (delayFrames > 0)
            delayFrames--
        else
            lambda()
    }

    abstract fun advance(delta: Float)

    override fun act(delta: Float) {
        advance(delta)
    }

    open fun addToGroup(group: Group) {
        group.addActor(this)
    }

    fun start() {
        // Adds this actor to the group returned by the main stage screen.
        addToGroup(MainGame.stageScreen.rootGroup)
    }

    /**
     * Takes this widget off the stage (the removal the views call when they close).
     */
    fun dispose(): Boolean = remove()
}
