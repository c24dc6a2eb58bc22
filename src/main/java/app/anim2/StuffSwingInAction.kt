package app.anim2

import app.actor.effect.InterpolatedActor
import app.game.Tween
import app.ui.upgrade.TextureActor
import com.badlogic.gdx.math.Interpolation

/**
 * Animate the stuff swinging down out of its place.
 */
class StuffSwingInAction(private val stuff: TextureActor) : InterpolatedActor(stuff, 60f, 1f, 0f, Interpolation.sineIn) {

    /**
     * Drops 13 below its current y while the base tween shrinks it.
     */
    private val mover = Tween(stuff.y, stuff.y - 13f, Interpolation.swingIn)

    override fun applyInterpolation() {
        super.applyInterpolation()
        stuff.setY(mover.interpolate(progress))
    }
}
