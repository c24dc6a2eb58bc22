/*
 * Spins the reroll dice half a turn over 60 time units and plays the reroll sound once, when the
 * action is built. Midway it either refreshes the shown cost or hides the dice once no rerolls
 * remain, and it clears the animating flag on removal.
 */
package dice

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.RerollButton
import com.badlogic.gdx.math.Interpolation
import game.screens.MainGame

class DiceSpinAnim(private val dice: RerollButton) : TimedAction(60f) {

    private val spinAnim = Tween(0f, 180f, Interpolation.swing)

    init {
        dice.setAnimating(true)
        MainGame.rerollSound?.play()
    }

    override fun applyInterpolation() {
        dice.rotation = spinAnim.interpolate(progress)
        // At the 30 mark, refresh the cost or hide the dice when nothing is left
        if (elapsed == 30f) {
            if (MainGame.stageScreen.stuff.rerollCounter > 0) {
                dice.updateCost()
            } else {
                dice.isVisible = false
            }
        }
    }

    override fun remove(): Boolean {
        dice.setAnimating(false)
        return super.remove()
    }
}
