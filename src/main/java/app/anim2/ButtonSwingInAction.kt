/*
 * Moves an AtlasButton along x to endX over 60 frames with swingIn easing, keeping it flagged as
 * animating meanwhile.
 */
package app.anim2

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.AtlasButton
import com.badlogic.gdx.math.Interpolation

/**
 * Animate the button swinging in to [endX].
 */
class ButtonSwingInAction(private val button: AtlasButton, endX: Float) : TimedAction(60f) {

    /**
     * Start x is read once here, when the action is built.
     */
    private val mover = Tween(button.x, endX, Interpolation.swingIn)

    init {
        button.setAnimating(true)
    }

    override fun applyInterpolation() {
        button.setX(mover.interpolate(progress))
    }

    override fun remove(): Boolean {
        button.setAnimating(false)
        return super.remove()
    }
}
