package game.spawn

import com.badlogic.gdx.math.MathUtils

/**
 * The endless run of the third level: enemies of any tier reached so far, at random intervals,
 * and every five minutes a mini-boss of a random type, one level higher each round; no boss.
 */
class RandomSpawner : Spawner() {
    /**
     * random(4) is inclusive, so any of the types 0 to 4 can come.
     */
    override fun miniBossAt(minute: Int) = if (minute % 5 == 0 && minute > 0) MathUtils.random(4) else -1

    /**
     * Minutes 5 to 25 give level 0, and minutes 30 to 50 give level 1.
     */
    override fun miniBossLevel(minute: Int) = (minute / 5 - 1) / 5

    /**
     * Inclusive: at minute 9, any tier from 0 to 3.
     */
    override fun tierAt(minute: Int) = MathUtils.random(minute / 3)

    /**
     * The upper bound is 2 s at minute 0; it reaches its 0.6 s floor at minute 28.
     */
    override fun intervalAt(minute: Int, second: Int) = MathUtils.random(0.4f, maxOf(0.6f, 2f - minute * 0.05f))
}
