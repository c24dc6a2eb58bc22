/*
 * Slides a TextureAnimationActor 90 units sideways over 40 frames with sineOut easing; advancing
 * is wrapped in runAfterDelay with the given delayFrames.
 */
package app.anim2

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.math.Interpolation

/**
 * Animate the selection icon swinging out sideways.
 */
class SelectSpinOutAction(
    private val select: TextureAnimationActor,
    delayFrames: Int
) : TimedAction(40f) {

    /**
     * At exactly y 20 it moves right, else left: x 100 ends at 190 or 10.
     */
    private val mover = if (select.y == 20f) Tween(
        select.x, select.x + 90f, Interpolation.sineOut
    ) else Tween(
        select.x, select.x - 90f, Interpolation.sineOut
    )

    init {
        this.delayFrames = delayFrames
    }

    override fun applyInterpolation() {
        select.setX(mover.interpolate(progress))
    }

    override fun advance(delta: Float) {
        runAfterDelay {
            super.advance(delta)
        }
    }
}
