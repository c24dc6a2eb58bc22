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
 * Base play screen that spawns a mini-boss of the tapped type.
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
    override fun onTap(type: Int, intensity: Int) {
        when (type) {
            // The post-increment hands the current id to the mini-boss, so ids are unique for each
            // spawn within one world.
            0 -> PlainMiniBoss(world.idCounter++, intensity).add(stage)
            1 -> BasicMiniBoss(world.idCounter++, intensity).add(stage)
            2 -> ShieldMiniBoss(world.idCounter++, intensity).add(stage)
            3 -> DustMiniBoss(world.idCounter++, intensity).add(stage)
            4 -> TrackMiniBoss(world.idCounter++, intensity).add(stage)
        }
        super.onTap(type, intensity)
    }

}
