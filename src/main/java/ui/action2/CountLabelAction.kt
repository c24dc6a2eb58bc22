package ui.action2

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.math.Interpolation
import kotlin.math.roundToInt
import ui.label.TextLabel

/**
 * Counts the label from [from] to [to] over 30 frames, fast at first, then slow.
 */
class CountLabelAction(private val label: TextLabel, from: Int, to: Int) : TimedAction(30f) {
    private val valueInterp = Tween(from.toFloat(), to.toFloat(), Interpolation.fastSlow)

    override fun applyInterpolation() {
        // Rounded each frame, so a count from 0 to 5 shows only whole numbers.
        label.setText(valueInterp.interpolate(progress).roundToInt().toString())
    }

}
