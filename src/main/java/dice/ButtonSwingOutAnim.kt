/*
 * Reverses the swing-in for an atlas button over 30 time units, sliding it 22 units right and
 * easing its rotation back to 0 with swingOut, and keeps it marked as animating until removal.
 */
package dice

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.AtlasButton
import com.badlogic.gdx.math.Interpolation

class ButtonSwingOutAnim(private val button: AtlasButton) : TimedAction(30f) {

    /**
     * Like the swing-in, both tweens start from the x and rotation the button has when this action
     * is built.
     */
    private val mover = Tween(button.x, button.x + 22f, Interpolation.swingOut)
    private val turner = Tween(button.rotation, 0f, Interpolation.swingOut)

    init {
        button.setAnimating(true)
    }

    override fun applyInterpolation() {
        button.x = mover.interpolate(progress)
        button.rotation = turner.interpolate(progress)
    }

    override fun remove(): Boolean {
        button.setAnimating(false)
        return super.remove()
    }
}
