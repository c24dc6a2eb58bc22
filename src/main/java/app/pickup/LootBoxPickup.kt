/*
 * Defines a loot box that sits at a given point rather than a random spot in its chunk, and adds
 * one loot box to the player when collected. It starts inactive, so contact with it does nothing
 * until setActive(true) is called.
 */
package app.pickup

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class LootBoxPickup(
    chunk: Vector2,
    position: Vector2,
) : Pickup(
    MainGame.atlasSprite.findRegion("loot_box"),
    chunk,
) {

    private val spawnPosition = position

    override val shadow: TextureRegion = MainGame.atlasSprite.findRegion("loot_box_shadow")

    init {
        setActive(false)
        setSize(texture.regionWidth.toFloat(), texture.regionHeight.toFloat())
        syncCollisionBox()
        collisionBox.y += 8f
        updatePosition()
    }

    override fun onCollect() {
        super.onCollect()
        MainGame.stageScreen.player.addLootBoxes(1)
        MainGame.lootBoxSound?.play()
    }

    override fun addToWorld() {
        MainGame.stageScreen.pickupLayer.addActor(this)
        // This differs from the base version by not adding the chunk to the filled chunks, so a
        // loot box never marks its chunk as used.
        MainGame.stageScreen.itemManager.items += this
    }

    override fun updatePosition() {
        // Subtracting the centred origin makes spawnPosition the box's centre. For a 32x32 region,
        // the corner lands 16 units left of and 16 units below the point.
        setPosition(spawnPosition.x - originX, spawnPosition.y - originY)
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
