package app.effect

import app.actor.effect.DelayedActor
import app.game.SpriteAnimation
import com.badlogic.gdx.graphics.g2d.Batch

/**
 * An animated icon: plays [animation] in a loop, waiting [pauseCalls] update calls before each
 * loop ([SpriteAnimation.updateWithLoops]).
 */
class GemIcon(
    private val animation: SpriteAnimation,
    x: Float,
    y: Float,
    private val pauseCalls: Int
) : DelayedActor() {

    init {
        // The bounds take the size of one frame, so the icon draws at that frame's pixel size with
        // no scaling.
        setBounds(x, y, animation.frameWidth.toFloat(), animation.frameHeight.toFloat())
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Draws the current frame into the bounds set at construction.
        batch.draw(animation.keyFrame, x, y, width, height)
    }

    override fun advance(delta: Float) {
        animation.updateWithLoops(delta, pauseCalls)
    }
}
