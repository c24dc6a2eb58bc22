/*
 * Every 240 frames, after the usual mini-boss step, spawns three enemies 120 degrees apart on a
 * circle one body width around itself, at tier level + 2 capped at 9. Otherwise it walks at speed
 * 0.3.
 */
package app.bosses

import app.battle.MiniBoss
import app.enemy.BasicEnemy
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

/**
 * The fourth forest mini-boss: a slow walker that every four seconds calls three regular enemies
 * around itself, stronger at higher levels.
 */
class SummonerBoss(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE, SLOW) {

    private var cooldown = SUMMON_FRAMES

    override fun update(delta: Float) {
        super.update(delta)
        // Counts down once per frame, so the first summon comes 240 frames after spawning.
        if (--cooldown <= 0) {
            cooldown = SUMMON_FRAMES
            val screen = MainGame.stageScreen
            repeat(SUMMONS) { i ->
                val angle = i * MathUtils.PI2 / SUMMONS
                val spot = Vector2(position.x + MathUtils.cos(angle) * width, position.y + MathUtils.sin(angle) * width)
                // At level 8 the tier is min(9, 10) = 9. Each summon takes a fresh id from the
                // spawner's counter.
                BasicEnemy(screen.spawner.idCounter++, minOf(9, level + 2), spot).add(screen.enemyLayer)
            }
        }
    }

    private companion object {
        const val TYPE = 3
        const val FRAMES_PER_SECOND = 5
        const val SIZE = 6f
        const val SLOW = 0.3f
        const val SUMMON_FRAMES = 240
        const val SUMMONS = 3
    }
}
