/*
 * Mini boss whose step speed follows its own animation frame and which leaves a dust effect in the
 * effects group. computeStepSpeed picks a speed by frame index and passes it through scaleSpeed.
 * chasePlayer may spawn dust before delegating to MiniBoss.
 */
package app.miniboss

import app.actor.effect.SimpleTextureActor
import app.battle.MiniBoss
import app.game.SpriteAnimation
import app.params.EffectParams
import game.screens.MainGame

class DustMiniBoss(id: Int, level: Int) : MiniBoss(id, level, BOSS_TYPE, BOSS_FRAMES_PER_SECOND, BOSS_SIZE, SPEED_FACTOR) {

    private val dustTexture = MainGame.atlasStage.findRegion(TEXTURE_KEY)

    /**
     * Frames 3 and 5 give 0.16, frame 6 gives 0.24 and every other frame gives 0, so the boss only
     * moves on those frames.
     */
    override fun computeStepSpeed() = scaleSpeed(when (animation.frameIndex) {
        BOSS_DUST_FRAME_1, BOSS_DUST_FRAME_2 -> DUST_CUT_SPEED
        BOSS_DUST_FRAME_3 -> DUST_ATTACK_SPEED
        else -> DUST_SPEED
    })

    override fun chasePlayer() {
        // Dust is spawned on each chasePlayer call made while animation.isFinished holds, using
        // the boss's pose but a fixed width of 16.
        if (animation.isFinished) {
            SimpleTextureActor(SpriteAnimation(dustTexture, DUST_LOOP_COUNT, DUST_FRAMES_PER_SECOND), EffectParams(x, y, originX, originY, BOSS_DUST_X, height, scaleX, scaleY, rotation)).addToGroup(MainGame.stageScreen.effects)
        }
        super.chasePlayer()
    }
    companion object {
        private const val BOSS_TYPE = 3
        private const val BOSS_FRAMES_PER_SECOND = 5
        private const val BOSS_SIZE = 6.0f
        private const val SPEED_FACTOR = 0.72f
        private const val DUST_CUT_SPEED = 0.16f
        private const val DUST_ATTACK_SPEED = 0.24f
        private const val DUST_SPEED = 0.0f
        private const val TEXTURE_KEY = "mini_boss_3_dust"
        private const val DUST_LOOP_COUNT = 3
        private const val DUST_FRAMES_PER_SECOND = 6f
        private const val BOSS_DUST_FRAME_1 = 3
        private const val BOSS_DUST_FRAME_2 = 5
        private const val BOSS_DUST_FRAME_3 = 6
        private const val BOSS_DUST_X = 16f
    }
}
