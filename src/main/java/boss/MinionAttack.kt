package boss

import game.spawn.SpawnAction

class MinionAttack(private val list: List<BossSegment>) : SpawnAction() {

    override fun execute() {
        super.execute()
        // Three body segments, indices 0 to 2, are spawned before the head, all with the same
        // delay.
        val head = BossHead(center, list)
        for (i in 0..2) {
            BossBody(center, list, i).spawn(delay)
        }
        head.spawn(delay)
        SpawnerTrigger(head).attachToWorld()
        // Finishes with the head's remaining hit points.
        finish(head.remainingHp())
    }
}
