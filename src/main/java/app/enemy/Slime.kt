/*
 * Makes the slime mini-boss split on death: once the base kill handling accepts the kill, four
 * regular enemies one level higher (capped at 9) are placed evenly on a circle around where it
 * fell.
 */
package app.enemy

import app.battle.MiniBoss
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

/**
 * The first winter mini-boss: a slow slime that, when it dies, splits into four regular enemies
 * where it fell.
 */
class Slime(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE, SLOW) {

    override fun onKilled(): Boolean {
        val spot = position.cpy()
        if (!super.onKilled()) return false
        val screen = MainGame.stageScreen
        repeat(SPLITS) { i ->
            val angle = i * MathUtils.PI2 / SPLITS
            val piece = Vector2(spot.x + MathUtils.cos(angle) * SPREAD, spot.y + MathUtils.sin(angle) * SPREAD)
            BasicEnemy(screen.spawner.idCounter++, minOf(9, level + 1), piece).add(screen.enemyLayer)
        }
        return true
    }

    private companion object {
        const val TYPE = 0
        const val FRAMES_PER_SECOND = 4
        const val SIZE = 7f
        const val SLOW = 0.35f
        const val SPLITS = 4
        const val SPREAD = 12f
    }
}
