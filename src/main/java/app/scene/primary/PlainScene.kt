/*
 * Primary play screen driven by a PlainSpawner, with no boss overrides.
 */
package app.scene.primary

import com.veltetec.magicball.actors.player.AbstractPlayer
import game.spawn.PlainSpawner
import game.spawn.Spawner

class PlainScene(player: AbstractPlayer) : AbstractScene(player) {

    override var spawner: Spawner = PlainSpawner()

}
