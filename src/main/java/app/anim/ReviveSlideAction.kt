/*
 * Slides the revive screen's frame, icon and two buttons 90 units right of where they are at
 * construction, eased with fastSlow over 30 units of TimedAction. The starts are captured in the
 * field initialisers. The revive and cancel buttons stay flagged as animating until remove clears
 * them.
 */
package app.anim

import app.actor.effect.TimedAction
import app.game.Tween
import app.scene.ReviveScreen
import com.badlogic.gdx.math.Interpolation

class ReviveSlideAction(private val view: ReviveScreen): TimedAction(30f) {
  private val frameInterp = Tween(view.frame.x, view.frame.x + 90f, Interpolation.fastSlow)
  private val iconInterp =
      Tween(view.reviveIcon.x, view.reviveIcon.x + 90f, Interpolation.fastSlow)
  private val reviveInterp =
      Tween(view.reviveButton.x, view.reviveButton.x + 90f, Interpolation.fastSlow)
  private val cancelInterp =
      Tween(view.cancelButton.x, view.cancelButton.x + 90f, Interpolation.fastSlow)

  init {
    view.reviveButton.setAnimating(true)
    view.cancelButton.setAnimating(true)
  }

  override fun applyInterpolation() {
    view.frame.setX(frameInterp.interpolate(progress))
    view.reviveIcon.setX(iconInterp.interpolate(progress))
    view.reviveButton.setX(reviveInterp.interpolate(progress))
    view.cancelButton.setX(cancelInterp.interpolate(progress))
    // The watch-ads label reuses the revive button's tween, so it tracks that button's x.
    view.watchAdsLabel.setX(reviveInterp.interpolate(progress))
  }

  override fun remove(): Boolean {
    view.reviveButton.setAnimating(false)
    view.cancelButton.setAnimating(false)
    return super.remove()
  }
}
