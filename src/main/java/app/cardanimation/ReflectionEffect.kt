/*
 * Draws a looping reflection sprite animation at a fixed spot, using a region of the UI atlas.
 * Each advance feeds delta to the sprite, and draw stretches the current key frame over the
 * actor's bounds.
 */
package app.cardanimation

import app.actor.effect.DelayedActor
import app.game.SpriteAnimation
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.Batch

class ReflectionEffect(x: Float, y: Float) : DelayedActor() {
    private val reflectionSprite = SpriteAnimation(MainGame.atlasUIStage.findRegion(FX_TEXTURE_KEY), REFLECTION_FRAMES_COUNT, REFLECTION_FPS)

    init {
        // Width and height come from a single frame, so draw renders the frame at its native size.
        setBounds(x, y, reflectionSprite.frameWidth.toFloat(), reflectionSprite.frameHeight.toFloat())
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(reflectionSprite.keyFrame, x, y, width, height)
    }

    /**
     * Each loop of the playback waits REFLECTION_PAUSE_CALLS calls before it starts.
     */
    override fun advance(delta: Float) {
        reflectionSprite.updateWithLoops(delta, REFLECTION_PAUSE_CALLS)
    }
    companion object {
        private const val REFLECTION_FRAMES_COUNT = 42
        private const val REFLECTION_PAUSE_CALLS = 120
        private const val REFLECTION_FPS = 60f
        private const val FX_TEXTURE_KEY = "reflection"
    }
}
