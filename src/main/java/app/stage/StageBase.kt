package app.stage

import com.veltetec.magicball.actors.player.AbstractPlayer
import app.hud.HudColor
import app.world.WinterWorldController
import game.screen.play.PlayScreen
import app.entity.Entity
import app.enemy.Bat
import app.enemy.Ghost
import app.enemy.Golem
import app.enemy.Skeleton
import app.enemy.Slime

abstract class StageBase(player: AbstractPlayer) : PlayScreen(HudColor(250f, 250f, 250f), player) {

    /**
     * Each stage owns its controller and entity list, exposed through the overridden properties
     * below.
     */
    private val pool: WinterWorldController = WinterWorldController()
    private val sprites = ArrayList<Entity>()

    override val itemManager: WinterWorldController
        get() = pool

    override val entities: MutableList<Entity>
        get() = sprites

    /**
     * x picks the enemy type, 0 to 4; any other x spawns nothing but still reaches the base
     * handler.
     */
    override fun onTap(x: Int, y: Int) {
        // each enemy takes the spawner's current count, which is then advanced
        when (x) {
            0 -> Slime(world.idCounter++, y).add(stage)
            1 -> Bat(world.idCounter++, y).add(stage)
            2 -> Ghost(world.idCounter++, y).add(stage)
            3 -> Skeleton(world.idCounter++, y).add(stage)
            4 -> Golem(world.idCounter++, y).add(stage)
        }
        super.onTap(x, y)
    }
}
