package game.spawn

import com.badlogic.gdx.math.MathUtils

/**
 * The quick run of the third level, built around its boss: the five mini-bosses one a minute from
 * minute 1, then the boss at minute 10 with strong enemies from the start.
 */
class BossSpawner : Spawner() {
    override val bossMinute = 10

    /**
     * Minutes 1 to 5 give types 0 to 4; for example, minute 3 gives type 2.
     */
    override fun miniBossAt(minute: Int) = if (minute in 1..5) minute - 1 else -1

    /**
     * At minute 7, a tier from 3 to 7; trySpawn caps it at 9.
     */
    override fun tierAt(minute: Int) = MathUtils.random(minute / 2, minute)

    /**
     * The interval is 1.2 s at minute 0 and 0.6 s at minute 10.
     */
    override fun intervalAt(minute: Int, second: Int) = 1.2f - minute * 0.06f
}
