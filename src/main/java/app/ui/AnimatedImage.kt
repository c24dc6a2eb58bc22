package app.ui

import app.game.SpriteAnimation
import audio.SoundEffect
import h1.Batch

/**
 * Draws the current animation frame at the actor's position, ignoring parent alpha and the actor's
 * size.
 */
class AnimatedImage(
    x: Float,
    y: Float,
    private val textureAnimation: SpriteAnimation,
    private val frameCount: Int,
    sound: SoundEffect?
) : BaseButton(x, y, textureAnimation.getKeyFrame(), sound) {

    private fun updateAnimation(delta: Float) {
        textureAnimation.updateWithLoops(delta, frameCount)
    }

    /**
     * Advances the animation by the frame delta each update.
     */
    override fun l(delta: Float) {
        updateAnimation(delta)
    }

    override fun u(batch: Batch, parentAlpha: Float) {
        batch.k(textureAnimation.getKeyFrame(), L(), N())
    }

}
