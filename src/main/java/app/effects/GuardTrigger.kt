/*
 * Grows an orbiting guard's range scale from 0 to 1 with smooth easing as the interpolation
 * progresses. It plays the guard-appear sound once, only for the guard that is last in the stage's
 * guard list.
 */
package app.effects

import app.actor.effect.InterpolatedActor
import app.game.Tween
import com.badlogic.gdx.math.Interpolation
import game.screens.MainGame
import projectile2.OrbitProjectile

class GuardTrigger(private val guard: OrbitProjectile) : InterpolatedActor(guard, 60.0f) {

    private val rangeTween = Tween(0.0f, 1.0f, Interpolation.smooth)
    private var isTriggered = false

    private fun triggerWhenLastGuard() {
        // Fires only on an act where elapsed is exactly 8.0; isTriggered keeps the sound from
        // replaying.
        if (!isTriggered && elapsed == 8.0f) {
            val guards = MainGame.stageScreen.projectiles.guardProjectiles
            // only the last guard in the list triggers
            if (guards.indexOf(guard) == guards.lastIndex) {
                MainGame.guardAppearSound?.play()
                isTriggered = true
            }
        }
    }

    override fun applyInterpolation() {
        super.applyInterpolation()
        guard.rangeScale = rangeTween.interpolate(progress)
    }

    override fun act(delta: Float) {
        super.act(delta)
        triggerWhenLastGuard()
    }
}
