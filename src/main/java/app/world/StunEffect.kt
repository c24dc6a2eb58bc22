package app.world

import app.battle.Enemy
import game.screens.MainGame

/** Temporarily freezes an enemy for a duration. */
class StunEffect(private val enemy: Enemy, private val duration: Float) : n1.b_2() {
    /**
     * Captured before speed is zeroed in init, so the original speed is restored.
     */
    private val savedSpeed = enemy.speed
    private var elapsed = 0f

    init {
        enemy.speed = 0f
        enemy.hitFlash = true
    }

    private fun updateTimer(delta: Float) {
        // Elapsed is checked before it grows, so the effect lasts one frame beyond duration.
        if (elapsed >= duration) {
            enemy.speed = savedSpeed
            enemy.hitFlash = false
            Z()
        } else {
            elapsed += delta
        }
    }

    private fun removeIfDead() {
        if (enemy.health <= 0) Z()
    }

    fun addToWorld() {
        MainGame.stageScreen.group.z0(this)
    }

    override fun l(delta: Float) {
        updateTimer(delta)
        // Runs after the timer, so a dead enemy is removed even mid-stun without restoring speed.
        removeIfDead()
    }
}
