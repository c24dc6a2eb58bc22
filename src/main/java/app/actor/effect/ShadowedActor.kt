/*
 * Draws an effect animation on top of a matching shadow animation, keeping the parent's bounds,
 * scaling and one-shot playback.
 */
package app.actor.effect

import app.game.SpriteAnimation
import app.params.EffectParams
import com.badlogic.gdx.graphics.g2d.Batch

class ShadowedActor(
    textureAnimation: SpriteAnimation,
    private val textureShadow: SpriteAnimation,
    params: EffectParams
) : TextureAnimatedActor(textureAnimation, params) {

    override fun draw(batch: Batch, parentAlpha: Float) {
        // The shadow frame follows the main animation's frame index and is drawn 2 left and 2 up.
        batch.draw(textureShadow.getKeyFrameAt(textureAnimation.frameIndex),
            x - 2, y + 2,
            originX, originY,
            width, height,
            scaleX, scaleY, rotation)
        super.draw(batch, parentAlpha)
    }


}
