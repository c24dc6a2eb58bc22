/*
 * Sweeps the claim panel's frame, gem, shine and both buttons 90 units right of where they stand
 * when this action is built, eased with fastSlow over 30 units. The start x values are read in the
 * field initialisers, so the panel must already be laid out before construction. Both buttons are
 * flagged as animating until remove, which clears the flags and then defers to TimedAction.
 */
package app.anim

import app.actor.effect.TimedAction
import app.game.Tween
import app.scene.ClaimPanel
import com.badlogic.gdx.math.Interpolation

class PanelSweepAction(private val view: ClaimPanel): TimedAction(30f) {
  private val frameInterp = Tween(view.frame.x, view.frame.x + 90f, Interpolation.fastSlow)
  private val gemInterp =
      Tween(view.gemIcon.x, view.gemIcon.x + 90f, Interpolation.fastSlow)
  private val shineInterp =
      Tween(view.shine.x, view.shine.x + 90f, Interpolation.fastSlow)
  private val claimInterp =
      Tween(view.claimButton.x, view.claimButton.x + 90f, Interpolation.fastSlow)
  private val cancelInterp =
      Tween(view.cancelButton.x, view.cancelButton.x + 90f, Interpolation.fastSlow)

  init {
    view.claimButton.setAnimating(true)
    view.cancelButton.setAnimating(true)
  }

  override fun applyInterpolation() {
    view.frame.setX(frameInterp.interpolate(progress))
    view.gemIcon.setX(gemInterp.interpolate(progress))
    view.shine.setX(shineInterp.interpolate(progress))
    view.claimButton.setX(claimInterp.interpolate(progress))
    view.cancelButton.setX(cancelInterp.interpolate(progress))
    // The watch-ads label follows the claim button's tween, so it ends at the button's x rather
    // than its own.
    view.watchAdsLabel.setX(claimInterp.interpolate(progress))
  }

  override fun remove(): Boolean {
    view.claimButton.setAnimating(false)
    view.cancelButton.setAnimating(false)
    return super.remove()
  }
}
