package app.stage

import com.veltetec.magicball.actors.player.AbstractPlayer
import game.spawn.LinearSpawner
import game.spawn.Spawner
import app.entity.Tracker

class StageOne(player: AbstractPlayer) : StageBase(player) {

    override var spawner: Spawner = LinearSpawner()

    override fun spawnBoss() {
        super.spawnBoss()
        // The boss comes after the base class has cleared the pickups.
        Tracker(entities).spawnWave()
    }
}
