/*
 * Swings a TextureActor up 13 units into its construction-time y over 60 frames with swingOut
 * easing, checking after each act whether to play the stuff sound.
 */
package app.anim2

import app.actor.effect.InterpolatedActor
import app.game.Tween
import app.ui.upgrade.TextureActor
import com.badlogic.gdx.math.Interpolation
import game.screens.MainGame

/**
 * Animate the stuff swinging up into its place.
 */
class StuffSwingOutAction(private val stuff: TextureActor) : InterpolatedActor(stuff, 60f) {

    private var soundPlayed = false

    private val mover = Tween(stuff.y - 13f, stuff.y, Interpolation.swingOut)

    override fun applyInterpolation() {
        super.applyInterpolation()
        stuff.setY(mover.interpolate(progress))
    }

    override fun act(delta: Float) {
        super.act(delta)
        playSoundOnce()
    }

    private fun playSoundOnce() {
        // Plays only if elapsed equals exactly 40 after an act; the flag stops a repeat.
        if (!soundPlayed && (elapsed == 40f)) {
            MainGame.stuffSound?.play()
            soundPlayed = true
        }
    }
}
