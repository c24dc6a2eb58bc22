/*
 * Flies the reward panel 90 units right of its construction-time layout over 30 units of
 * TimedAction, eased with fastSlow. It covers the frame, cursor, coin and cancel buttons, the
 * multiplier label, and the four x2 to x5 ad and coin labels. The ad labels' starts are first
 * divided back from text-layer units. Each coin label then shares its ad label's tween, and the
 * multiplier label shares the coin button's tween. remove clears the buttons' animating flags and
 * marks the panel claimable before the base removal, so claiming becomes possible once the slide
 * ends.
 */
package app.anim

import app.actor.effect.TimedAction
import app.game.Tween
import app.scene.RewardPanel
import com.badlogic.gdx.math.Interpolation
import ui.label.TextLabel

class ViewFlyInAction(private val view: RewardPanel): TimedAction(30f) {
  /**
   * A label's x reads in text-layer units, eight to a UI unit (TextLabel.SCALE), so the multiplier
   * ads' start x is taken back to UI units, where setX and the 90-unit slide work.
   */
  private val x2AdX = view.x2Ad.x / TextLabel.SCALE
  /**
   * For example, if SCALE is 8, an ad at text x 800 starts at 100 and its tween runs from 100 to
   * 190.
   */
  private val x3AdX = view.x3Ad.x / TextLabel.SCALE
  private val x4AdX = view.x4Ad.x / TextLabel.SCALE
  private val x5AdX = view.x5Ad.x / TextLabel.SCALE
  private val frameInterp = Tween(view.frame.x, view.frame.x + 90f, Interpolation.fastSlow)
  private val cursorInterp = Tween(view.cursor.x, view.cursor.x + 90f, Interpolation.fastSlow)
  private val coinInterp = Tween(view.coinButton.x, view.coinButton.x + 90f, Interpolation.fastSlow)
  private val cancelInterp =
      Tween(view.cancelButton.x, view.cancelButton.x + 90f, Interpolation.fastSlow)
  /**
   * These four tweens must be declared after the x2AdX to x5AdX fields, since initialisers run in
   * order.
   */
  private val x2Interp = Tween(x2AdX, x2AdX + 90f, Interpolation.fastSlow)
  private val x3Interp = Tween(x3AdX, x3AdX + 90f, Interpolation.fastSlow)
  private val x4Interp = Tween(x4AdX, x4AdX + 90f, Interpolation.fastSlow)
  private val x5Interp = Tween(x5AdX, x5AdX + 90f, Interpolation.fastSlow)

  init {
    view.coinButton.setAnimating(true)
    view.cancelButton.setAnimating(true)
  }

  override fun applyInterpolation() {
    view.frame.setX(frameInterp.interpolate(progress))
    view.cursor.setX(cursorInterp.interpolate(progress))
    view.coinButton.setX(coinInterp.interpolate(progress))
    view.cancelButton.setX(cancelInterp.interpolate(progress))
    view.multiplierLabel.setX(coinInterp.interpolate(progress))
    view.x2Ad.setX(x2Interp.interpolate(progress))
    view.x3Ad.setX(x3Interp.interpolate(progress))
    view.x4Ad.setX(x4Interp.interpolate(progress))
    view.x5Ad.setX(x5Interp.interpolate(progress))
    // The coin labels take the ad labels' UI-unit x, so each coin ends in line with its ad.
    view.x2Coin.setX(x2Interp.interpolate(progress))
    view.x3Coin.setX(x3Interp.interpolate(progress))
    view.x4Coin.setX(x4Interp.interpolate(progress))
    view.x5Coin.setX(x5Interp.interpolate(progress))
  }

  override fun remove(): Boolean {
    view.coinButton.setAnimating(false)
    view.cancelButton.setAnimating(false)
    view.setClaimable(true)
    return super.remove()
  }
}
