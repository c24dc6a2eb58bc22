package app.scene.primary

import app.enemy.BossWave
import com.veltetec.magicball.actors.player.AbstractPlayer
import game.spawn.Spawner
import game.spawn.WaveSpawner

class WaveScene(player: AbstractPlayer) : AbstractScene(player) {

    /**
     * Wave spawning drives this scene.
     */
    override var spawner: Spawner = WaveSpawner()


    /**
     * The base clears the pickups first; then the level boss comes as a boss wave from the current
     * entities.
     */
    override fun spawnBoss() {
        super.spawnBoss()
        BossWave(this.entities).spawnWave()
    }

}
