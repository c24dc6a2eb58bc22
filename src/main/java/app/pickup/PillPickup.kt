/*
 * Defines a pill pickup with no animation that heals the player when collected and plays the pill
 * sound. At creation, about half of the pills are randomly turned by 90 degrees.
 */
package app.pickup

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame
import kotlin.math.pow

class PillPickup(
    chunk: Vector2,
    private val index: Int,
) : Pickup(
    MainGame.atlasSprite.findRegion("pill", index),
    chunk,
) {

    override val shadow: TextureRegion = MainGame.atlasSprite.findRegion("pill_shadow")

    init {
        setSize(texture.regionWidth.toFloat(), texture.regionHeight.toFloat())
        syncCollisionBox()
        collisionBox.y += 8f
        updatePosition()
        // The turn happens about the centred origin, so the pill stays centred on the spot
        // updatePosition chose.
        if (MathUtils.randomBoolean()) rotation -= 90f
    }

    override fun onCollect() {
        super.onCollect()
        // Healing doubles with each index: 2^index * 5 times the pill multiplier. With a
        // multiplier of 1, index 0 heals 5 and index 2 heals 20.
        MainGame.stageScreen.player.heal(
            2f.pow(index) * 5f * MainGame.stageScreen.stuff.pill,
        )
        MainGame.pillSound?.play()
    }

    override fun updateMotion(delta: Float) {}

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (!isOffScreen()) {
            super.draw(batch, parentAlpha)
            batch.draw(
                texture,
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
