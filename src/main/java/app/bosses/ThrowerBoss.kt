package app.bosses

import app.battle.MiniBoss
import boss.BloodProjectile
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

/**
 * The second forest mini-boss: it keeps its distance from the player and every two seconds
 * throws a shot at the player.
 */
class ThrowerBoss(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE) {

    private var cooldown = THROW_FRAMES

    override fun computeStepSpeed(): Float {
        // Backs off when too close, comes nearer when too far.
        val distance = position.dst(MainGame.stageScreen.player.position)
        return when {
            // The 20-unit band from 70 to 90 returns 0, so the boss does not jitter around 80. A
            // negative speed moves it backwards along its heading.
            distance < KEEP_DISTANCE - 10f -> -scaleSpeed(speed)
            distance > KEEP_DISTANCE + 10f -> scaleSpeed(speed)
            else -> 0f
        }
    }

    override fun update(delta: Float) {
        super.update(delta)
        // Counts update calls, so a shot comes every 120 calls whatever the delta.
        if (--cooldown <= 0) {
            cooldown = THROW_FRAMES
            val player = MainGame.stageScreen.player.position
            // The aim is not normalized; its length equals the distance to the player.
            val aim = Vector2(player.x - position.x, player.y - position.y)
            BloodProjectile(position, 0, aim).spawnIn(MainGame.stageScreen.enemyLayer)
        }
    }

    private companion object {
        const val TYPE = 1
        const val FRAMES_PER_SECOND = 6
        const val SIZE = 5f
        const val KEEP_DISTANCE = 80f
        const val THROW_FRAMES = 120
    }
}
