package app.anim

import app.actor.effect.TimedAction
import app.game.Tween
import app.scene.ResultScreen
import com.badlogic.gdx.math.Interpolation

class GroupSlideAction(private val view: ResultScreen): TimedAction(30f) {
  /**
   * Fixed start and end x per column, each moving 90 units; six columns end at 8 to 60.
   */
  private val firstInterp = Tween(-82f, 8f, Interpolation.fastSlow)
  private val secondInterp = Tween(-74f, 16f, Interpolation.fastSlow)
  private val thirdInterp = Tween(-65f, 25f, Interpolation.fastSlow)
  private val fourthInterp = Tween(-58f, 32f, Interpolation.fastSlow)
  private val fifthInterp = Tween(-42f, 48f, Interpolation.fastSlow)
  private val sixthInterp = Tween(-30f, 60f, Interpolation.fastSlow)
  /**
   * The exit button and both total labels share this tween and end at x 15.
   */
  private val seventhInterp = Tween(-75f, 15f, Interpolation.fastSlow)

  init {
    view.exitButton.setAnimating(true)
  }

  override fun applyInterpolation() {
    view.frame.setX(firstInterp.interpolate(progress))
    view.icons.forEach { icon -> icon.setX(secondInterp.interpolate(progress)) }
    view.levelColumn.forEach { label -> label.setX(thirdInterp.interpolate(progress)) }
    view.damageColumn.forEach { label -> label.setX(fourthInterp.interpolate(progress)) }
    view.timeColumn.forEach { label -> label.setX(fifthInterp.interpolate(progress)) }
    view.dpsColumn.forEach { label -> label.setX(sixthInterp.interpolate(progress)) }
    view.exitButton.setX(seventhInterp.interpolate(progress))
    view.totalDamageLabel.setX(seventhInterp.interpolate(progress))
    view.totalDpsLabel.setX(seventhInterp.interpolate(progress))
  }

  override fun remove(): Boolean {
    view.exitButton.setAnimating(false)
    return super.remove()
  }
}
