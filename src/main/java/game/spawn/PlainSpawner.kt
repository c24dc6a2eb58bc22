package game.spawn

import com.badlogic.gdx.math.MathUtils

/**
 * The endless run: a steady stream that keeps getting denser and stronger, the five mini-bosses in
 * turn every five minutes, one level higher each round, and no boss.
 */
class PlainSpawner : Spawner() {
    /**
     * Minute 5 gives type 0 and minute 25 gives type 4; minute 30 starts again at type 0.
     */
    override fun miniBossAt(minute: Int) = if (minute % 5 == 0 && minute > 0) (minute / 5 - 1) % 5 else -1

    /**
     * Minutes 5 to 25 give level 0, minutes 30 to 50 give level 1, and so on.
     */
    override fun miniBossLevel(minute: Int) = (minute / 5 - 1) / 5

    override fun tierAt(minute: Int) = MathUtils.random(minute / 4, minute / 3)

    /**
     * The 0.3 s floor is reached at minute 40.
     */
    override fun intervalAt(minute: Int, second: Int) = maxOf(0.3f, 1.5f - minute * 0.03f)
}
