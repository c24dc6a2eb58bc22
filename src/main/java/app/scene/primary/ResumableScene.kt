package app.scene.primary

import app.enemy.BossWave
import com.veltetec.magicball.actors.player.AbstractPlayer
import app.progression.Setting
import game.spawn.ResumableSpawner
import game.spawn.Spawner

class ResumableScene(player: AbstractPlayer) : AbstractScene(player) {

    override var spawner: Spawner = ResumableSpawner()

    /**
     * Each resume also spawns a boss wave built from the current entities.
     */
    override fun spawnBoss() {
        super.spawnBoss()
        BossWave(this.entities).spawnWave()
    }

    override fun applyStartBonuses() {
        super.applyStartBonuses()
        // While RESUME is disabled the multiplier rises by one on every update call, with no upper
        // bound in this code.
        if (!Setting.RESUME.enabled)
            player.xpMultiplier++

    }

}
