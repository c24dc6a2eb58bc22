/*
 * Fades a TextLabel's alpha from 0 to 1 over 30 frames with fade easing, on each interpolation
 * step.
 */
package app.anim2

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.math.Interpolation
import ui.label.TextLabel

class LabelFadeInAction(private val label: TextLabel) : TimedAction(30f) {

    private val fader = Tween(0f, 1f, Interpolation.fade)

    override fun applyInterpolation() {
        label.setAlpha(fader.interpolate(progress))
    }
}
