/*
 * Mini boss with the electricity element and a rotating two-layer shield drawn over its body.
 * update runs the base logic and then turns the shield by one degree. draw stacks the shadow, the
 * body and two shield frames that spin in opposite directions. The speed property is backed by
 * shieldSpeed, which starts at 0.72.
 */
package app.miniboss

import app.battle.MiniBoss
import app.game.SpriteAnimation
import app.progression.Element
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.Batch

class ShieldMiniBoss(id: Int, level: Int) : MiniBoss(id, level, BOSS_TYPE, BOSS_FRAMES_PER_SECOND, BOSS_SIZE) {

    private val shieldAnimation = SpriteAnimation(MainGame.atlasStage.findRegion(SHIELD_TEXTURE_KEY), SHIELD_FRAME_COUNT)
    private val shieldSize = shieldAnimation.frameWidth.toFloat()
    private val shieldHalfSize = shieldSize / 2

    private var shieldSpeed = SHIELD_SPEED
    private var shieldAngle = 0f

    init {
        this.element = Element.ELECTRICITY
        collisionBox.radius = SHIELD_COLLISION_SIZE
    }

    override var speed: Float
        get() = shieldSpeed
        set(value) {
            shieldSpeed = value
        }

    override fun update(delta: Float) {
        super.update(delta)
        advanceShield()
    }

    private fun advanceShield() {
        // Turns one degree per update and wraps to stay in [0, 360): from 359 the next step gives
        // 360, which becomes 0.
        shieldAngle++
        if (shieldAngle >= MAX_ANGLE) {
            shieldAngle -= MAX_ANGLE
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Nothing is drawn while isOutOfView(0.5f) holds.
        if (!isOutOfView(0.5f)) {
            // The shadow uses the body's current frame index and is shifted by -2 in x and +2 in
            // y.
            batch.draw(getShadowAnimation().getKeyFrameAt(animation.frameIndex), x - 2, y + 2, originX, originY, width, height, scaleX, scaleY, rotation)
            batch.draw(currentFrame, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
            // Both shield layers pivot on the frame's centre at the boss's x and y, one at
            // shieldAngle and the other at its negative.
            batch.draw(shieldAnimation.getKeyFrameAt(0), x, y, shieldHalfSize, shieldHalfSize, shieldSize, shieldSize, scaleX, scaleY, shieldAngle)
            batch.draw(shieldAnimation.getKeyFrameAt(1), x, y, shieldHalfSize, shieldHalfSize, shieldSize, shieldSize, scaleX, scaleY, shieldAngle * -1f)
        }
    }
    companion object {
        private const val BOSS_TYPE = 2
        private const val BOSS_FRAMES_PER_SECOND = 4
        private const val BOSS_SIZE = 8f
        private const val SHIELD_SPEED = 0.72f
        private const val SHIELD_TEXTURE_KEY = "mini_boss_2_shield"
        private const val SHIELD_FRAME_COUNT = 2
        private const val SHIELD_COLLISION_SIZE = 18f
        private const val MAX_ANGLE = 360f
    }
}
