/*
 * Swings the reroll dice 22 units right, the opposite direction to the button version, while
 * turning it to 220 degrees over 30 time units, and holds the animating flag until removal.
 */
package dice

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.RerollButton
import com.badlogic.gdx.math.Interpolation

class DiceSwingInAnim(private val dice: RerollButton) : TimedAction(30f) {
    private val mover = Tween(dice.x, dice.x + 22f, Interpolation.swingIn)
    private val turner = Tween(dice.rotation, 220f, Interpolation.swingIn)

    init {
        dice.setAnimating(true)
    }

    override fun applyInterpolation() {
        dice.x = mover.interpolate(progress)
        dice.rotation = turner.interpolate(progress)
    }

    override fun remove(): Boolean {
        dice.setAnimating(false)
        return super.remove()
    }
}
