/*
 * Same as StageBase except that its spawner starts as a RandomSpawner.
 */
package app.stage

import com.veltetec.magicball.actors.player.AbstractPlayer
import game.spawn.RandomSpawner
import game.spawn.Spawner

class StageTwo(player: AbstractPlayer) : StageBase(player) {

    override var spawner: Spawner = RandomSpawner()
}
