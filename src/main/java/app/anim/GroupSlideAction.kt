/*
 * Slides the result screen's frame, icons, stat columns, exit button and totals 90 units along x
 * over a 30-unit TimedAction, eased with fastSlow. Each applyInterpolation call reads the
 * inherited progress and maps it through one Tween per column. Because every column has its own
 * fixed start, the columns keep their spacing from one another as they move. The exit button is
 * flagged as animating from construction until remove, which clears the flag before the base
 * removal runs.
 */
package app.anim

import app.actor.effect.TimedAction
import app.game.Tween
import app.scene.ResultScreen
import com.badlogic.gdx.math.Interpolation

class GroupSlideAction(private val view: ResultScreen): TimedAction(30f) {
  /**
   * Every tween spans exactly 90 units, and only the start differs, e.g. frame -82 to 8 and dps
   * -30 to 60.
   */
  private val frameInterp = Tween(-82f, 8f, Interpolation.fastSlow)
  private val iconInterp = Tween(-74f, 16f, Interpolation.fastSlow)
  private val levelInterp = Tween(-65f, 25f, Interpolation.fastSlow)
  private val damageInterp = Tween(-58f, 32f, Interpolation.fastSlow)
  private val timeInterp = Tween(-42f, 48f, Interpolation.fastSlow)
  private val dpsInterp = Tween(-30f, 60f, Interpolation.fastSlow)
  private val exitInterp = Tween(-75f, 15f, Interpolation.fastSlow)

  init {
    view.exitButton.setAnimating(true)
  }

  override fun applyInterpolation() {
    view.frame.setX(frameInterp.interpolate(progress))
    view.icons.forEach { icon -> icon.setX(iconInterp.interpolate(progress)) }
    view.levelColumn.forEach { label -> label.setX(levelInterp.interpolate(progress)) }
    view.damageColumn.forEach { label -> label.setX(damageInterp.interpolate(progress)) }
    view.timeColumn.forEach { label -> label.setX(timeInterp.interpolate(progress)) }
    view.dpsColumn.forEach { label -> label.setX(dpsInterp.interpolate(progress)) }
    view.exitButton.setX(exitInterp.interpolate(progress))
    // The two totals labels reuse the exit button's tween, so they land at the same x as the
    // button.
    view.totalDamageLabel.setX(exitInterp.interpolate(progress))
    view.totalDpsLabel.setX(exitInterp.interpolate(progress))
  }

  override fun remove(): Boolean {
    view.exitButton.setAnimating(false)
    return super.remove()
  }
}
