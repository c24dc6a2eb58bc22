/*
 * Plays a texture strip once, at twice its frame size, and removes itself on the last frame. Any
 * removal first runs onFinish. With the loot-box constructor, this plays the open sound and, on
 * removal, shows the given image with the open-box texture.
 */
package app.ui.lootbox

import app.actor.effect.DelayedActor
import app.game.SpriteAnimation
import app.ui.SimpleImage
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import game.screens.MainGame

class LootBoxEffect(posX: Float, posY: Float, texture: TextureRegion) : DelayedActor() {
    private val animation = SpriteAnimation(texture, 30, 20f)
    /**
     * The plain constructor keeps this no-op, so its removal has no side effect.
     */
    private var onFinish: () -> Unit = NoOpAction

    init {
        setBounds(posX, posY, animation.frameWidth * 2f, animation.frameHeight * 2f)
    }

    constructor(posX: Float, posY: Float, texture: TextureRegion, lootBox: SimpleImage) : this(posX, posY, texture) {
        MainGame.lootBoxOpenSound?.play()
        onFinish = OpenLootBoxAction(lootBox)
    }

    override fun remove(): Boolean {
        // The callback runs before the actor leaves its parent, on every call to remove.
        onFinish()
        return super.remove()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(animation.keyFrame, x, y, width, height)
    }

    override fun advance(delta: Float) {
        // updateOnce does not loop, so isFinished eventually turns true and the effect removes
        // itself.
        animation.updateOnce(delta)
        if (animation.isFinished) remove()
    }

    private object NoOpAction : () -> Unit {
        override fun invoke() { }
    }

    private class OpenLootBoxAction(private val lootBox: SimpleImage) : () -> Unit {
        override fun invoke() {
            val region = MainGame.atlasUIMenu.findRegion("loot_box_open")
            lootBox.setTexture(region)
            lootBox.isVisible = true
        }
    }
}
