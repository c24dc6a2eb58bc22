package app.stage

import app.progression.Setting
import com.veltetec.magicball.actors.player.AbstractPlayer
import game.spawn.BossSpawner
import game.spawn.Spawner
import app.entity.Tracker

class StageThree(player: AbstractPlayer) : StageBase(player) {

    override var spawner: Spawner = BossSpawner()

    override fun spawnBoss() {
        super.spawnBoss()
        Tracker(entities).spawnWave()
    }

    override fun applyStartBonuses() {
        super.applyStartBonuses()
        // A new run (RESUME off) starts with the XP multiplier one higher; a restored one keeps its own.
        if (!Setting.RESUME.enabled) {
            player.xpMultiplier += 1
        }
    }
}
