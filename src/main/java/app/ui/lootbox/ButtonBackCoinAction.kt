package app.ui.lootbox

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LabeledButton
import app.ui.lootbox.ButtonBackHideAction.Companion.BACK_FRAMES
import app.ui.lootbox.ButtonBackHideAction.Companion.dropOf
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable

/**
 * Once the reward is taken, raises the back button into place again and lets it and the header's
 * coin button ([coin]) take touches again.
 */
class ButtonBackCoinAction(
    private val back: LabeledButton,
    private val coin: Actor
) : TimedAction(BACK_FRAMES) {
    /**
     * This starts from where ButtonBackHideAction left the button and rises by the same dropOf
     * distance, so the button lands back at its resting y.
     */
    private val mover = Tween(back.y, back.y + dropOf(back), Interpolation.swingOut)

    override fun applyInterpolation() {
        back.y = mover.interpolate(progress)
    }

    override fun remove(): Boolean {
        back.setAnimating(false)
        // Touches come back only after the full rise, so nothing is pressed while the button is
        // still moving.
        coin.touchable = Touchable.enabled
        return super.remove()
    }
}
