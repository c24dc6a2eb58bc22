package app.ui.lootbox

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LabeledButton
import com.badlogic.gdx.math.Interpolation

/**
 * Drops the back button below the screen while a box opens, so the screen cannot be left midway;
 * it takes no touches until [ButtonBackCoinAction] brings it back.
 */
class ButtonBackHideAction(private val back: LabeledButton) : TimedAction(BACK_FRAMES) {
    /**
     * Both ends are fixed at construction, so the button must be at its resting y then; otherwise
     * the later rise ends in the wrong place.
     */
    private val mover = Tween(back.y, back.y - dropOf(back), Interpolation.swingIn)

    init {
        back.setAnimating(true)
    }

    override fun applyInterpolation() {
        back.y = mover.interpolate(progress)
    }

    companion object {
        const val BACK_FRAMES = 30f

        /** How far the back button drops: twice its height takes it off the bottom edge. */
        fun dropOf(back: LabeledButton) = back.height * 2
    }
}
