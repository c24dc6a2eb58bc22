/*
 * Slides a SimpleImage 90 units sideways over 40 frames with sineIn easing, flagged as animating
 * from construction until removal; advancing is wrapped in runAfterDelay with delayFrames.
 */
package app.anim2

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.SimpleImage
import com.badlogic.gdx.math.Interpolation

/**
 * Animate the slot icon swinging back in sideways.
 */
class SlotSpinInAction(
    private val slot: SimpleImage,
    delayFrames: Int
) : TimedAction(40f) {

    /**
     * At exactly y 20 it moves left, else right: x 100 ends at 10 or 190.
     */
    private val mover = if (slot.y == 20f) Tween(
        slot.x, slot.x - 90f, Interpolation.sineIn
    ) else Tween(
        slot.x, slot.x + 90f, Interpolation.sineIn
    )

    init {
        this.delayFrames = delayFrames
        slot.setAnimating(true)
    }

    override fun applyInterpolation() {
        slot.setX(mover.interpolate(progress))
    }

    override fun remove(): Boolean {
        slot.setAnimating(false)
        return super.remove()
    }

    override fun advance(delta: Float) {
        runAfterDelay {
            super.advance(delta)
        }
    }
}
