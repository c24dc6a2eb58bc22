package app.actor.effect

import app.game.SpriteAnimation
import app.params.BossEffectParams
import h1.a_2

/**
 * An actor that plays [textureAnimation] once and removes itself
 * when the animation has finished.
 *
 * Its bounds, origin, scale and rotation come from [params].
 */
abstract class TextureAnimatedActor(
    val textureAnimation: SpriteAnimation,
    params: BossEffectParams
) : DelayedActor() {

    /**
     * Copies the params geometry once at construction; later changes to params are not applied.
     */
    init {
        c0(params.x, params.y, params.width, params.height)
        h0(params.originX, params.originY)
        o0(params.scaleX, params.scaleY)
        m0(params.rotation)
    }

    override fun u(batch: a_2, parentAlpha: Float) {
        // Draws the current key frame with this actor's position, origin, size, scale and
        // rotation, in that order.
        batch.j(textureAnimation.keyFrame,
            L(), N(), C(), D(),
            K(), A(),
            G(), H(), F())
    }

    override fun update(delta: Float) {
        textureAnimation.updateOnce(delta)
        // Removes itself once the animation has finished, so updateOnce never loops it.
        if (textureAnimation.isFinished) Z()
    }
}
