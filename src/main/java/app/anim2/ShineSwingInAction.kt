package app.anim2

import app.actor.effect.InterpolatedActor
import app.game.Tween
import com.badlogic.gdx.math.Interpolation
import ui.action2.ShineAction

/**
 * Animate the shine swinging down out of its place.
 */
class ShineSwingInAction(private val shine: ShineAction) : InterpolatedActor(shine, 60f, 1f, 0f, Interpolation.sineIn) {

    /**
     * Drops 13 below its current y while the base tween shrinks it.
     */
    private val mover = Tween(shine.y, shine.y - 13f, Interpolation.swingIn)

    override fun applyInterpolation() {
        super.applyInterpolation()
        shine.setY(mover.interpolate(progress))
    }
}
