package app.stage

import com.veltetec.magicball.actors.player.AbstractPlayer
import app.hud.ScreenColor
import app.world.WinterWorldController
import game.screen.play.PlayScreen
import app.entity.Entity
import app.enemy.Bat
import app.enemy.Ghost
import app.enemy.Golem
import app.enemy.Skeleton
import app.enemy.Slime

abstract class StageBase(player: AbstractPlayer) : PlayScreen(ScreenColor(250f, 250f, 250f), player) {

    /**
     * Each stage owns its controller and entity list, exposed through the overridden properties
     * below.
     */
    private val worldController: WinterWorldController = WinterWorldController()
    private val entityList = ArrayList<Entity>()

    override val itemManager: WinterWorldController
        get() = worldController

    override val entities: MutableList<Entity>
        get() = entityList

    /**
     * type picks the enemy type, 0 to 4; any other type spawns nothing but still reaches the base
     * handler.
     */
    override fun spawnMiniBoss(type: Int, level: Int) {
        // each enemy takes the spawner's current count, which is then advanced
        when (type) {
            0 -> Slime(spawner.idCounter++, level).add(enemyLayer)
            1 -> Bat(spawner.idCounter++, level).add(enemyLayer)
            2 -> Ghost(spawner.idCounter++, level).add(enemyLayer)
            3 -> Skeleton(spawner.idCounter++, level).add(enemyLayer)
            4 -> Golem(spawner.idCounter++, level).add(enemyLayer)
        }
        super.spawnMiniBoss(type, level)
    }
}
