/*
 * Plays an effect animation once, adding nothing to its parent.
 */
package app.actor.effect

import app.game.SpriteAnimation
import app.params.EffectParams

class SimpleTextureActor(
    textureAnimation: SpriteAnimation,
    params: EffectParams
) : TextureAnimatedActor(textureAnimation, params)
