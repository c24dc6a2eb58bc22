/*
 * Fades the stage screen's HUD alpha from 0 to 1 over 120 frames, then on removal re-enables touch
 * on its touch part and settles the resume state.
 */
package ui.action2

import app.actor.effect.TimedAction
import game.screens.MainGame
import app.game.Tween
import app.progression.Setting
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Touchable

class FadeAction : TimedAction(120f) {
    private val fadeInterp = Tween(0f, 1f, Interpolation.fade)

    override fun applyInterpolation() {
        MainGame.stageScreen.hud.alpha = fadeInterp.interpolate(progress)
    }

    override fun remove(): Boolean {
        MainGame.stageScreen.run {
            hud.touchPart.touchable = Touchable.enabled

            // A set RESUME flag is cleared instead of showing the tap label.
            when {
                Setting.RESUME.enabled -> Setting.RESUME.enabled = false

                else -> hud.showTapLabel()
            }
        }
        return super.remove()
    }
}
