/*
 * Shows a looping sprite animation as a button: each act step advances the animation, and each
 * draw renders its current frame at the button's position.
 */
package app.ui

import app.game.SpriteAnimation
import audio.SoundEffect
import com.badlogic.gdx.graphics.g2d.Batch

class AnimatedImage(
    x: Float,
    y: Float,
    private val textureAnimation: SpriteAnimation,
    private val pauseCalls: Int,
    sound: SoundEffect?
) : BaseButton(x, y, textureAnimation.keyFrame, sound) {

    private fun updateAnimation(delta: Float) {
        textureAnimation.updateWithLoops(delta, pauseCalls)
    }

    override fun act(delta: Float) {
        // super.act is not called, so scene2d actions added to this actor do not run.
        updateAnimation(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Draws at the frame's own pixel size, without applying width, height, scale, color or
        // parentAlpha.
        batch.draw(textureAnimation.keyFrame, x, y)
    }

}
