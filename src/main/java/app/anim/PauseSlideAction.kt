/*
 * Slides the pause scene's frame, buttons, title and item slots 90 units right of their positions
 * at construction time, eased with fastSlow over a 30-unit TimedAction. The tweens are built from
 * the first five slots, so construction needs slots to hold at least five entries. Each frame,
 * applyInterpolation moves every slot and its label together through pickInterp. The resume and
 * give-up buttons are flagged as animating until remove clears them.
 */
package app.anim

import app.actor.effect.TimedAction
import app.game.Tween
import app.scene.PauseScene
import com.badlogic.gdx.math.Interpolation

class PauseSlideAction(private val view: PauseScene): TimedAction(30f) {
  private val frameInterp = Tween(view.frame.x, view.frame.x + 90f, Interpolation.fastSlow)
  private val resumeInterp =
      Tween(view.resumeButton.x, view.resumeButton.x + 90f, Interpolation.fastSlow)
  private val giveUpInterp =
      Tween(view.giveUpButton.x, view.giveUpButton.x + 90f, Interpolation.fastSlow)
  private val slot0Interp =
      Tween(
          view.slots[0].x,
          view.slots[0].x + 90f,
          Interpolation.fastSlow
      )
  private val slot1Interp =
      Tween(
          view.slots[1].x,
          view.slots[1].x + 90f,
          Interpolation.fastSlow
      )
  private val slot2Interp =
      Tween(
          view.slots[2].x,
          view.slots[2].x + 90f,
          Interpolation.fastSlow
      )
  private val slot3Interp =
      Tween(
          view.slots[3].x,
          view.slots[3].x + 90f,
          Interpolation.fastSlow
      )
  private val slot4Interp =
      Tween(
          view.slots[4].x,
          view.slots[4].x + 90f,
          Interpolation.fastSlow
      )

  init {
    view.resumeButton.setAnimating(true)
    view.giveUpButton.setAnimating(true)
  }

  // Slots five and up reuse the tweens of the first five
  private fun pickInterp(i: Int): Float {
    // Slots 5 to 8 map back onto tweens 0 to 3; index 4, and any index of 9 or more, uses
    // slot4Interp. For example, slot 7 moves exactly like slot 2.
    return when(i) {
      0, 5 -> slot0Interp
      1, 6 -> slot1Interp
      2, 7 -> slot2Interp
      3, 8 -> slot3Interp
      else -> slot4Interp
    }.interpolate(progress)
  }

  override fun applyInterpolation() {
    view.frame.setX(frameInterp.interpolate(progress))
    view.resumeButton.setX(resumeInterp.interpolate(progress))
    view.giveUpButton.setX(giveUpInterp.interpolate(progress))
    // The pause label shares the give-up button's tween and lands on the button's x.
    view.pauseLabel.setX(giveUpInterp.interpolate(progress))
    val length = view.slots.size
    // Each slot's label takes the same x as its slot, so the label stays on top of it.
    for(i in 0 until length) {
      val slotX = pickInterp(i)
      view.slots[i].setX(slotX)
      // slotLabels must be at least as long as slots or this indexes past its end.
      view.slotLabels[i].setX(slotX)
    }
  }

  override fun remove(): Boolean {
    view.resumeButton.setAnimating(false)
    view.giveUpButton.setAnimating(false)
    return super.remove()
  }
}
