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
        // Each resume also spawns minions from the current segments.
        MinionAttack(this.entities).spawnWave()
    }

    override fun applyStartBonuses() {
        super.applyStartBonuses()

        // While RESUME is disabled the multiplier rises by one on every update, with no cap shown
        // here.
        if (!Setting.RESUME.enabled)
            player.xpMultiplier++

    }

}
