/*
 * Draws a shine as two atlas frames at the same bounds, the second turned 45 degrees past the
 * first, and spins both by advancing the actor's rotation each frame.
 */
package ui.action2

import app.actor.effect.DelayedActor
import game.screens.MainGame
import app.game.SpriteAnimation
import com.badlogic.gdx.graphics.g2d.Batch

class ShineAction(
    x: Float,
    y: Float
) : DelayedActor() {
    private val shineAnimation: SpriteAnimation

    init {
        val region = MainGame.atlasUIStage.findRegion("shine")

        shineAnimation = SpriteAnimation(region, 2)
        setBounds(
                x,
                y,
                shineAnimation.frameWidth / 8f,
                shineAnimation.frameHeight / 8f
        )
        zIndex = 1
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(shineAnimation.getKeyFrameAt(0), x, y, originX, originY, width, height, scaleX, scaleY, rotation)

        batch.draw(
                shineAnimation.getKeyFrameAt(1),
                x,
                y,
                originX,
                originY,
                width,
                height,
                scaleX,
                scaleY,
                rotation + 45f
        )
    }

    /**
     * There is no delay wrapper here, so spinning starts on the first advance.
     */
    override fun advance(delta: Float) {
        rotation += 0.5f
        // Wraps rotation back into the range 0 to 360; at 0.5 per advance, one full turn takes 720
        // advances.
        if (rotation >= 360f) rotation -= 360f
    }
}
