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
        // While RESUME is off, the XP multiplier grows by one on every update, without limit.
        if (!Setting.RESUME.enabled) {
            player.xpMultiplier += 1
        }
    }
}
