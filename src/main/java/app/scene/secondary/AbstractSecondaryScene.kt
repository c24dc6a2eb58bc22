/*
 * Base play screen for secondary scenes. On each spawn request it maps a type code from 0 to 4 to
 * a boss class, gives that boss the spawner's next id and adds it to the enemy layer. It then
 * defers to PlayScreen's handling, and subclasses set the spawner.
 */
package app.scene.secondary

import app.bosses.ChargerBoss
import app.bosses.GuardBoss
import app.bosses.SpinnerBoss
import app.bosses.SummonerBoss
import app.bosses.ThrowerBoss
import app.hud.ScreenColor
import app.world.SecondaryWorldController
import boss.BossSegment
import com.veltetec.magicball.actors.player.AbstractPlayer
import game.screen.play.PlayScreen

/**
 * Base play screen that spawns a boss of the type its spawner asks for.
 */
abstract class AbstractSecondaryScene(player: AbstractPlayer)
    : PlayScreen(ScreenColor(57f, 104f, 89f), player) {

    override val itemManager = SecondaryWorldController(14)
    override val entities: MutableList<BossSegment> = ArrayList()

    override fun spawnMiniBoss(type: Int, level: Int) {
        // Types outside 0 to 4 add nothing here but still reach the base call.
        when (type) {
            0 -> SpinnerBoss(spawner.idCounter++, level).add(enemyLayer)
            1 -> ThrowerBoss(spawner.idCounter++, level).add(enemyLayer)
            2 -> GuardBoss(spawner.idCounter++, level).add(enemyLayer)
            3 -> SummonerBoss(spawner.idCounter++, level).add(enemyLayer)
            4 -> ChargerBoss(spawner.idCounter++, level).add(enemyLayer)
        }
        super.spawnMiniBoss(type, level)
    }
}
