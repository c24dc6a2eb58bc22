package game.spawn

/**
 * The classic run of the third level: no quiet spells, the tier and the rate rise linearly with
 * the time (one tier every three minutes), a mini-boss every five minutes and the boss at 30.
 */
class LinearSpawner : Spawner() {
    override val bossMinute = 30

    override fun miniBossAt(minute: Int) = if (minute % 5 == 0 && minute in 5..25) minute / 5 - 1 else -1

    override fun tierAt(minute: Int) = minute / 3

    override fun intervalAt(minute: Int, second: Int) = 1.5f - (minute * 60 + second) / 1800f
}
