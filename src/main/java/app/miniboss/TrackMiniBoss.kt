/*
 * Mini boss that leaves track marks on the sand layer as it moves. After each base update,
 * advanceTrack adds speed to a running distance. The speed property is backed by trackSpeed, which
 * starts at 0.8.
 */
package app.miniboss

import app.actor.effect.SimpleTextureActor
import app.battle.MiniBoss
import app.game.SpriteAnimation
import app.params.EffectParams
import game.screens.MainGame

class TrackMiniBoss(id: Int, level: Int) : MiniBoss(id, level, BOSS_TYPE, BOSS_FRAMES_PER_SECOND, BOSS_SIZE) {
    private val trackTexture = MainGame.atlasStage.findRegion(TEXTURE_KEY)

    private var trackSpeed = TRACK_SPEED
    private var trackProgress = 0f

    init {
        collisionBox.radius = TRACK_COLLISION_SIZE
    }

    override var speed: Float
        get() = trackSpeed
        set(value) {
            trackSpeed = value
        }

    override fun update(delta: Float) {
        super.update(delta)
        advanceTrack()
    }

    // Leaves a track mark each time the travelled distance passes the loop length
    private fun advanceTrack() {
        trackProgress += speed
        // The loop length reuses BOSS_TYPE, so a mark drops about every 4 units of travel, roughly
        // once every five updates at speed 0.8.
        val loopLength = BOSS_TYPE.toFloat()
        if (trackProgress >= loopLength) {
            // Subtracting rather than resetting keeps the overshoot, so speeds above 4 still give
            // at most one mark per update and the surplus carries over.
            trackProgress -= loopLength
            SimpleTextureActor(SpriteAnimation(trackTexture, TRACK_LOOP_COUNT, TRACK_FRAMES_PER_SECOND), EffectParams(x, y, originX, originY, BOSS_TRACK_WIDTH, height, scaleX, scaleY, rotation)).addToGroup(MainGame.stageScreen.sandLayer)
        }
    }
    companion object {
        private const val BOSS_TYPE = 4
        private const val TRACK_SPEED = 0.8f
        private const val TEXTURE_KEY = "mini_boss_4_track"
        private const val TRACK_LOOP_COUNT = 10
        private const val TRACK_FRAMES_PER_SECOND = 2f
        private const val BOSS_FRAMES_PER_SECOND = 6
        private const val BOSS_SIZE = 8f
        private const val TRACK_COLLISION_SIZE = 20f
        private const val BOSS_TRACK_WIDTH = 32f
    }
}
