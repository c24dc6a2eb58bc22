package app.scene.primary

import app.enemy.BossWave
import com.veltetec.magicball.actors.player.AbstractPlayer
import app.progression.Setting
import game.spawn.ResumableSpawner
import game.spawn.Spawner

class ResumableScene(player: AbstractPlayer) : AbstractScene(player) {

    override var spawner: Spawner = ResumableSpawner()

    /**
     * The level boss comes as a boss wave built from the current entities.
     */
    override fun spawnBoss() {
        super.spawnBoss()
        BossWave(this.entities).spawnWave()
    }

    override fun applyStartBonuses() {
        super.applyStartBonuses()
        // A new run (RESUME off) starts with the XP multiplier one higher; a restored one keeps its
        // own.
        if (!Setting.RESUME.enabled)
            player.xpMultiplier++

    }

}
