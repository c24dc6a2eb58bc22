/*
 * Defines an animated experience spark that gives the player experience when collected and plays
 * the spark sound. The index picks both the atlas region and its shadow, and it also scales the
 * reward.
 */
package app.pickup

import app.game.SpriteAnimation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class ExperienceSparkPickup(
    chunk: Vector2,
    private val index: Int,
) : Pickup(
    MainGame.atlasSprite.findRegion("experience_spark", index),
    chunk,
) {

    override val shadow: TextureRegion = MainGame.atlasSprite.findRegion("experience_spark_shadow", index)

    /**
     * Eight frames at speed 20, looping without the rest the coin and gem animations take.
     */
    private val motion = SpriteAnimation(texture, 8, 20f)

    init {
        setSize(motion.frameWidth.toFloat(), motion.frameHeight.toFloat())
        syncCollisionBox()
        collisionBox.y += 8f
        updatePosition()
    }

    override fun onCollect() {
        super.onCollect()
        MainGame.run {
            // The experience is (index + 1) * 10 times the xpSpark multiplier. For example, index
            // 1 with a multiplier of 1.5 gives 2 * 10 * 1.5 = 30.
            stageScreen.player.gainXp((index + 1) * 10f * stageScreen.stuff.xpSpark)
            experienceSparkSound?.play()
        }
    }

    override fun updateMotion(delta: Float) {
        // Pickup.act calls this only while the spark is on screen, so a spark off screen keeps its
        // current frame.
        motion.update(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (!isOffScreen()) {
            super.draw(batch, parentAlpha)
            batch.draw(
                motion.keyFrame,
                x,
                y,
                originX, originY,
                width, height,
                scaleX, scaleY,
                rotation,
            )
        }
    }
}
