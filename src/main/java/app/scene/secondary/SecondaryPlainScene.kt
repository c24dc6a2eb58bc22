package app.scene.secondary

import com.veltetec.magicball.actors.player.AbstractPlayer
import game.spawn.PlainSpawner
import game.spawn.Spawner

/**
 * A secondary game scene managed by a [PlainSpawner].
 */
class SecondaryPlainScene(player: AbstractPlayer) : AbstractSecondaryScene(player) {

    /**
     * Only the plain spawner sets this scene apart from its base.
     */
    override var spawner: Spawner = PlainSpawner()
}
