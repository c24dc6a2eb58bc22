package boss

import game.screens.MainGame
import game.spawn.SpawnWave

class MinionAttack(private val segments: MutableList<BossSegment>) : SpawnWave() {

    override fun spawnWave() {
        super.spawnWave()
        // Three body segments, indices 0 to 2, are spawned before the head, all in the same
        // group.
        val head = BossHead(nextActorId(), segments)
        MainGame.stageScreen.bossHead = head
        for (i in 0..2) {
            BossBody(nextActorId(), segments, i).add(group())
        }
        head.add(group())
        SpawnerTrigger(head).attachToWorld()
        // Finishes with the head's remaining hit points.
        reportHealth(head.health)
    }
}
