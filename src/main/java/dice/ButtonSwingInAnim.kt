/*
 * Swings an atlas button over 30 time units, sliding it 22 units left and turning it to 220
 * degrees with a swingIn ease, and keeps it marked as animating until removal.
 */
package dice

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.AtlasButton
import com.badlogic.gdx.math.Interpolation

class ButtonSwingInAnim(private val button: AtlasButton) : TimedAction(30f) {
    /**
     * Start values are read at construction, so the slide begins from wherever the button sits at
     * that moment.
     */
    private val mover = Tween(button.x, button.x - 22f, Interpolation.swingIn)
    private val turner = Tween(button.rotation, 220f, Interpolation.swingIn)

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
