package game.spawn

/**
 * The classic run of the third level: no quiet spells, the tier and the rate rise linearly with
 * the time (one tier every two minutes), a mini-boss every three minutes (minutes 3 to 15) and
 * the boss at 20.
 */
class LinearSpawner : Spawner() {
    override val bossMinute = 20

    /**
     * Minutes 3, 6, 9, 12 and 15 give types 0 to 4.
     */
    override fun miniBossAt(minute: Int) = if (minute % 3 == 0 && minute in 3..15) minute / 3 - 1 else -1

    /**
     * Reaches tier 9 at minute 18; trySpawn clamps anything higher.
     */
    override fun tierAt(minute: Int) = minute / 2

    /**
     * The interval falls 0.05 s a minute: 1.5 s at 0:00, 1.0 s at 10:00 and 0.5 s at 20:00.
     */
    override fun intervalAt(minute: Int, second: Int) = 1.5f - (minute * 60 + second) / 1200f
}
