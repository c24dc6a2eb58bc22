/*
 * Defines a crate pickup with no animation. When collected, it opens a full-screen crate scene
 * whose rarity comes from the crate's index, and it plays the crate sound. The index picks the
 * atlas region, but every index shares the same shadow region.
 */
package app.pickup

import app.progression.Rarity
import app.scene.CrateScene
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class CratePickup(
    chunk: Vector2,
    private val index: Int,
) : Pickup(
    MainGame.atlasSprite.findRegion("crate", index),
    chunk,
) {

    override val shadow: TextureRegion = MainGame.atlasSprite.findRegion("crate_shadow")

    init {
        setSize(texture.regionWidth.toFloat(), texture.regionHeight.toFloat())
        syncCollisionBox()
        collisionBox.y += 8f
        updatePosition()
    }

    /**
     * Maps index to rarity: 0 is common, 1 is rare, and any other value, including a negative one,
     * falls through to epic.
     */
    private val rarity
        get() = when (index) {
            0 -> Rarity.COMMON
            1 -> Rarity.RARE
            else -> Rarity.EPIC
        }

    override fun onCollect() {
        super.onCollect()
        // The scene is sized to the whole stage screen first. It is then added to the UI group,
        // and its text goes to the text group.
        CrateScene(rarity).apply { setSize(
            MainGame.stageScreen.width,
            MainGame.stageScreen.height,
        ) }.addWithText(MainGame.stageScreen.uiGroup, MainGame.stageScreen.textGroup)
        MainGame.crateSound?.play()
    }

    /**
     * A crate has no frames to advance, so this does nothing.
     */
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
