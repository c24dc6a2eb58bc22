package game.spawn

import com.badlogic.gdx.math.MathUtils

/**
 * The classic run: enemies come in waves (40 seconds of spawning, then 20 quiet ones each
 * minute), one mini-boss every three minutes in type order (minutes 3 to 15), the level boss at
 * minute 20, where the result screen caps a classic run's best time.
 */
class WaveSpawner : Spawner() {
    override val bossMinute = 20

    /**
     * Minutes 3, 6, 9, 12 and 15 give types 0 to 4.
     */
    override fun miniBossAt(minute: Int) = if (minute % 3 == 0 && minute in 3..15) minute / 3 - 1 else -1

    /**
     * At minute 16, a tier from 6 to 8.
     */
    override fun tierAt(minute: Int) = MathUtils.random(minute * 3 / 8, minute / 2)

    /**
     * Seconds 0 to 39: 1.5 s at minute 0, down to 0.36 s at minute 19. From second 40, the
     * interval is QUIET.
     */
    override fun intervalAt(minute: Int, second: Int) =
        if (second < 40) 1.5f - minute * 0.06f else QUIET

    private companion object {
        /** No spawn step for the rest of the minute. */
        const val QUIET = 20f
    }
}
