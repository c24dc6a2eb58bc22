package app.scene.secondary

import app.progression.Setting
import boss.MinionAttack
import com.veltetec.magicball.actors.player.AbstractPlayer
import game.spawn.ResumableSpawner
import game.spawn.Spawner

/**
 * A secondary game scene managed by a [ResumableSpawner].
 */
class SecondaryResumableScene(player: AbstractPlayer) : AbstractSecondaryScene(player) {

    override var spawner: Spawner = ResumableSpawner()

    override fun spawnBoss() {
        super.spawnBoss()
        // The level boss comes as minions spawned from the current segments.
        MinionAttack(this.entities).spawnWave()
    }

    override fun applyStartBonuses() {
        super.applyStartBonuses()

        // A new run (RESUME off) starts with the XP multiplier one higher; a restored one keeps its
        // own.
        if (!Setting.RESUME.enabled)
            player.xpMultiplier++

    }

}
