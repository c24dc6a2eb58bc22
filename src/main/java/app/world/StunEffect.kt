/*
 * Stuns an enemy from construction: speed becomes zero and stunned is set, then after duration the
 * saved speed returns and the actor removes itself.
 */
package app.world

import app.battle.Enemy
import com.badlogic.gdx.scenes.scene2d.Actor
import game.screens.MainGame

/** Temporarily freezes an enemy for a duration. */
class StunEffect(private val enemy: Enemy, private val duration: Float) : Actor() {
    /**
     * Initialized before init zeroes speed, so the original value is kept.
     */
    private val savedSpeed = enemy.speed
    private var elapsed = 0f

    init {
        enemy.speed = 0f
        enemy.stunned = true
    }

    private fun updateTimer(delta: Float) {
        // Checked before adding delta, so release comes one frame after duration is reached.
        if (elapsed >= duration) {
            enemy.speed = savedSpeed
            enemy.stunned = false
            remove()
        } else {
            elapsed += delta
        }
    }

    private fun removeIfDead() {
        if (enemy.health <= 0) remove()
    }

    fun addToWorld() {
        MainGame.stageScreen.actionGroup.addActor(this)
    }

    override fun act(delta: Float) {
        updateTimer(delta)
        removeIfDead()
    }
}
