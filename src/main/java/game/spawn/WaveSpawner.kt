package game.spawn

import com.badlogic.gdx.math.MathUtils

/**
 * The classic run: enemies come in waves (40 seconds of spawning, then 20 quiet ones each
 * minute), one mini-boss every five minutes in type order, the level boss at minute 30.
 */
class WaveSpawner : Spawner() {
    override val bossMinute = 30

    override fun miniBossAt(minute: Int) = if (minute % 5 == 0 && minute in 5..25) minute / 5 - 1 else -1

    override fun tierAt(minute: Int) = MathUtils.random(minute / 4, minute / 3)

    override fun intervalAt(minute: Int, second: Int) =
        if (second < 40) 1.5f - minute * 0.04f else QUIET

    private companion object {
        /** No spawn step for the rest of the minute. */
        const val QUIET = 20f
    }
}
