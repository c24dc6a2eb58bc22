package app.scene.secondary

import boss.MinionAttack
import com.veltetec.magicball.actors.player.AbstractPlayer
import game.spawn.Spawner
import game.spawn.WaveSpawner

/**
 * A secondary game scene managed by a [WaveSpawner].
 */
class SecondaryWaveScene(player: AbstractPlayer) : AbstractSecondaryScene(player) {

    /**
     * Wave spawning drives this secondary scene.
     */
    override var spawner: Spawner = WaveSpawner()

    override fun spawnBoss() {
        // After the base clears the pickups, minions spawn from the current boss segments.
        super.spawnBoss()
        MinionAttack(this.entities).spawnWave()
    }

}
