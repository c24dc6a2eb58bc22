package game.spawn

import com.badlogic.gdx.math.MathUtils

/**
 * The quick run: half the length of the classic one. Enemies grow stronger twice as fast, a
 * mini-boss comes every two minutes (minutes 2 to 10, in type order) and the boss at minute 15.
 */
class ResumableSpawner : Spawner() {
    override val bossMinute = 15

    override fun miniBossAt(minute: Int) = if (minute % 2 == 0 && minute in 2..10) minute / 2 - 1 else -1

    override fun tierAt(minute: Int) = MathUtils.random(minute / 2, minute * 2 / 3)

    override fun intervalAt(minute: Int, second: Int) = 1.2f - minute * 0.05f
}
