/*
 * Defines a coin pickup that plays its animation in place and, when collected, gives the player
 * coins and plays the coin sound. The index picks both the atlas region and its shadow, and it
 * also sets how many coins the coin is worth.
 */
package app.pickup

import app.game.SpriteAnimation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class CoinPickup(
    chunk: Vector2,
    frameCount: Int,
    private val index: Int,
) : Pickup(
    MainGame.atlasSprite.findRegion("coin", index),
    chunk,
) {

    override val shadow: TextureRegion = MainGame.atlasSprite.findRegion("coin_shadow", index)

    private val motion = SpriteAnimation(
        texture,
        frameCount,
        30f,
    )
    private val idleFrames = 120

    init {
        setSize(motion.frameWidth.toFloat(), motion.frameHeight.toFloat())
        syncCollisionBox()
        // Like every pickup here, the box is raised 8 units after syncCollisionBox has matched it
        // to the frame size. updatePosition then puts the coin at a random spot in its chunk.
        collisionBox.y += 8f
        updatePosition()
    }

    override fun onCollect() {
        super.onCollect()
        // The reward grows in steps of ten with index: index 0 pays 10 coins and index 2 pays (2 +
        // 1) * 10 = 30.
        MainGame.stageScreen.player.addCoins((index + 1) * 10)
        MainGame.coinSound?.play()
    }

    override fun updateMotion(delta: Float) {
        // The animation rests for idleFrames updates before each run through its frames.
        motion.updateWithLoops(delta, idleFrames)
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
