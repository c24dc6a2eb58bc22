package app.actor.effect

import app.game.SpriteAnimation
import app.params.EffectParams
import com.badlogic.gdx.graphics.g2d.Batch

/**
 * An actor that plays [textureAnimation] once and removes itself
 * when the animation has finished.
 *
 * Its bounds, origin, scale and rotation come from [params].
 */
abstract class TextureAnimatedActor(
    val textureAnimation: SpriteAnimation,
    params: EffectParams
) : DelayedActor() {

    /**
     * Copies the params geometry once at construction; later changes to params are not applied.
     */
    init {
        setBounds(params.x, params.y, params.width, params.height)
        setOrigin(params.originX, params.originY)
        setScale(params.scaleX, params.scaleY)
        rotation = params.rotation
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Draws the current key frame with this actor's position, origin, size, scale and
        // rotation, in that order.
        batch.draw(textureAnimation.keyFrame,
            x, y, originX, originY,
            width, height,
            scaleX, scaleY, rotation)
    }

    override fun advance(delta: Float) {
        textureAnimation.updateOnce(delta)
        // Removes itself once the animation has finished, so updateOnce never loops it.
        if (textureAnimation.isFinished) remove()
    }
}
