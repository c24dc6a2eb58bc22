package app.enemy

import game.spawn.SpawnWave

class BossWave(private val siblings: MutableList<CreatureActor>) : SpawnWave() {

    override fun spawnWave() {
        super.spawnWave()

        val boss = BossEnemy(
            actorId = nextActorId(),
            siblings = siblings
        )
        boss.add(group())

        for (segment in 0 until 9) {
            val index = segment.toFloat()
            // The waits rise from 80 at index 0 to 170 at index 8, for example 80 + 1×19 = 99
            // at index 1.
            val wait = index * (20f - index) + 80f
            // The scale shrinks by 0.06 per segment, from 1.0 down to 0.52 at index 8.
            BossActor(nextActorId(), siblings, 1f - 0.06f * index, wait).add(group())
        }

        reportHealth(boss.health)
    }

}
