package app.actor.effect

import app.game.SpriteAnimation
import app.params.BossEffectParams
import h1.a_2

class ShadowedActor(
    textureAnimation: SpriteAnimation,
    private val textureShadow: SpriteAnimation,
    params: BossEffectParams
) : TextureAnimatedActor(textureAnimation, params) {

    override fun u(batch: a_2, parentAlpha: Float) {
        // The shadow uses the frame index of the main animation to stay in step, offset by 2 left
        // and 2 up.
        batch.j(textureShadow.getKeyFrameAt(textureAnimation.frameIndex),
            L() - 2, N() + 2,
            C(), D(),
            K(), A(),
            G(), H(), F())
        // The main sprite is drawn after the shadow, so it covers the shadow.
        super.u(batch, parentAlpha)
    }


}
