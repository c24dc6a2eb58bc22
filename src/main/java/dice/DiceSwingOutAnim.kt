package dice

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.RerollButton
import com.badlogic.gdx.math.Interpolation

class DiceSwingOutAnim(private val dice: RerollButton) : TimedAction(30f) {

    /**
     * Moves 22 units left while the rotation eases back to 0; visibility is set at start and
     * never cleared here.
     */
    private val mover = Tween(dice.x, dice.x - 22f, Interpolation.swingOut)
    private val turner = Tween(dice.rotation, 0f, Interpolation.swingOut)

    init {
        dice.setAnimating(true)
        dice.isVisible = true
    }

    override fun applyInterpolation() {
        // Both tweens share one progress value, so move and rotation end together after 30 ticks.
        dice.x = mover.interpolate(progress)
        dice.rotation = turner.interpolate(progress)
    }

    override fun remove(): Boolean {
        dice.setAnimating(false)
        return super.remove()
    }
}
