/*
 * Defines an animated gem that plays the gem sound when collected. It then either adds coins at
 * once or offers a claim panel. Gem.values() is read at index, so index has to be a valid position
 * in the Gem entries or the lookup throws.
 */
package app.pickup

import app.game.SpriteAnimation
import app.progression.Gem
import app.progression.Setting
import app.scene.ClaimPanel
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class GemPickup(
    chunk: Vector2,
    private val index: Int,
) : Pickup(
    MainGame.atlasSprite.findRegion("gem", index),
    chunk,
) {

    override val shadow: TextureRegion = MainGame.atlasSprite.findRegion("gem_shadow")

    private val motion = SpriteAnimation(texture, 17, 30f)
    private val idleFrames = 120

    init {
        setSize(motion.frameWidth.toFloat(), motion.frameHeight.toFloat())
        syncCollisionBox()
        collisionBox.y += 8f
        updatePosition()
    }

    override fun onCollect() {
        super.onCollect()
        val mainGame = MainGame
        mainGame.gemSound?.play()
        // With the VIP setting enabled, the gem's value goes straight into the player's coins.
        // Otherwise the claim panel opens only if a rewarded ad is ready. If no ad is ready, the
        // gem gives nothing beyond the sound and the item count from super.onCollect.
        if (Setting.VIP.enabled) {
            mainGame.stageScreen.player.coin += Gem.values()[index].value
        } else if (mainGame.controller.isRewardedAdReady()) {
            ClaimPanel(index).apply { setSize(
                mainGame.stageScreen.width,
                mainGame.stageScreen.height,
            ) }.addWithText(mainGame.stageScreen.uiGroup, mainGame.stageScreen.textGroup)
        }
    }

    override fun updateMotion(delta: Float) {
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
