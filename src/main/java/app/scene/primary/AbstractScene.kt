package app.scene.primary

import app.enemy.CreatureActor
import app.hud.ScreenColor
import app.miniboss.BasicMiniBoss
import app.miniboss.DustMiniBoss
import app.miniboss.PlainMiniBoss
import app.miniboss.ShieldMiniBoss
import app.miniboss.TrackMiniBoss
import app.world.WorldController
import com.veltetec.magicball.actors.player.AbstractPlayer
import game.screen.play.PlayScreen

/**
 * Base play screen that spawns a mini-boss of the type its spawner asks for.
 */
abstract class AbstractScene(player: AbstractPlayer) : PlayScreen(ScreenColor(239f, 197f, 122f), player) {

    /**
     * Each scene builds its own controller and entity list, so the primary and secondary scenes
     * never share them.
     */
    override val itemManager = WorldController()
    override val entities: MutableList<CreatureActor> = ArrayList()


    /**
     * Types 0 to 4 each spawn one mini-boss; any other type spawns nothing but still reaches the
     * base handler.
     */
    override fun spawnMiniBoss(type: Int, level: Int) {
        when (type) {
            // The post-increment hands the current id to the mini-boss, so ids are unique for each
            // spawn within one spawner.
            0 -> PlainMiniBoss(spawner.idCounter++, level).add(enemyLayer)
            1 -> BasicMiniBoss(spawner.idCounter++, level).add(enemyLayer)
            2 -> ShieldMiniBoss(spawner.idCounter++, level).add(enemyLayer)
            3 -> DustMiniBoss(spawner.idCounter++, level).add(enemyLayer)
            4 -> TrackMiniBoss(spawner.idCounter++, level).add(enemyLayer)
        }
        super.spawnMiniBoss(type, level)
    }

}
