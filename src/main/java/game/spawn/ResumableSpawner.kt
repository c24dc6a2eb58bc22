package game.spawn

import com.badlogic.gdx.math.MathUtils

/**
 * The quick run: half the length of the classic one. Enemies grow stronger twice as fast, a
 * mini-boss comes every two minutes (minutes 1 to 9, in type order) and the boss at minute 10,
 * where the result screen caps a quick run's best time.
 */
class ResumableSpawner : Spawner() {
    override val bossMinute = 10

    /**
     * Minutes 1, 3, 5, 7 and 9 give types 0 to 4.
     */
    override fun miniBossAt(minute: Int) = if (minute % 2 == 1 && minute <= 9) minute / 2 else -1

    /**
     * At minute 8, a tier from 6 to 8.
     */
    override fun tierAt(minute: Int) = MathUtils.random(minute * 3 / 4, minute)

    /**
     * The interval is 1.2 s at minute 0 and 0.45 s at minute 10.
     */
    override fun intervalAt(minute: Int, second: Int) = 1.2f - minute * 0.075f
}
