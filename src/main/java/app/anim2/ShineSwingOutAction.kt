/*
 * Swings a ShineAction up 13 units with swingOut easing over 60 frames, after the base
 * interpolation step.
 */
package app.anim2

import app.actor.effect.InterpolatedActor
import app.game.Tween
import com.badlogic.gdx.math.Interpolation
import ui.action2.ShineAction

/**
 * Animate the shine swinging up into its place.
 */
class ShineSwingOutAction(private val shine: ShineAction) : InterpolatedActor(shine, 60f) {

    /**
     * Ends at the y read at construction.
     */
    private val mover = Tween(shine.y - 13f, shine.y, Interpolation.swingOut)

    override fun applyInterpolation() {
        super.applyInterpolation()
        shine.setY(mover.interpolate(progress))
    }
}
