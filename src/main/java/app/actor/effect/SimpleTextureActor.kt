package app.actor.effect

import app.game.SpriteAnimation
import app.params.BossEffectParams

/**
 * Draws a single animation with no shadow.
 */
class SimpleTextureActor(
    textureAnimation: SpriteAnimation,
    params: BossEffectParams
) : TextureAnimatedActor(textureAnimation, params)
