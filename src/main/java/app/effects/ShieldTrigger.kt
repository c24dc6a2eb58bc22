/*
 * Interpolated appearance for an orbital shield; it plays the shield-appear sound once, on the act
 * where elapsed is exactly 8.0.
 */
package app.effects

import app.actor.effect.InterpolatedActor
import game.screens.MainGame
import game.weapon.orbit.OrbitalBall

class ShieldTrigger(shield: OrbitalBall) : InterpolatedActor(shield, 25.0f) {

    private var isTriggered = false

    private fun triggerShield() {
        if (!isTriggered && elapsed == 8.0f) {
            MainGame.shieldAppearSound?.play()
            isTriggered = true
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        triggerShield()
    }
}
