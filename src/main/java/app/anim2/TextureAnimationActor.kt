/*
 * Draws a SpriteAnimation's current key frame at the actor's position at its natural size; advance
 * feeds the time delta into the animation.
 */
package app.anim2

import app.actor.effect.DelayedActor
import app.game.SpriteAnimation
import com.badlogic.gdx.graphics.g2d.Batch

/**
 * A simple image, which is animated.
 */
class TextureAnimationActor(
    private val textureAnimation: SpriteAnimation,
    x: Float, y: Float
) : DelayedActor() {

    init {
        setPosition(x, y)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Ignores parentAlpha, scale and rotation.
        batch.draw(textureAnimation.keyFrame, x, y)
    }

    override fun advance(delta: Float) {
        textureAnimation.update(delta)
    }
}
