/*
 * Holds one run's objects for saving and resuming: inventory, passives, player, stage, stuff,
 * timer, weapons, enemy spawner, and a version number.
 */
package app.game

import app.scene.StageView
import com.veltetec.magicball.actors.passive.AbstractPassive
import com.veltetec.magicball.actors.player.AbstractPlayer
import com.veltetec.magicball.actors.stuff.AbstractStuff
import com.veltetec.magicball.actors.stuff.Stuff
import com.veltetec.magicball.actors.weapon.AbstractWeapon
import game.spawn.Spawner
import ui.label.CountdownTimer

class RunState {
    /**
     * The app version that wrote the save (ResumeScreen compares it).
     */
    var version = 0

    /**
     * Every lateinit field here throws if read before it has been assigned.
     */
    lateinit var inventory: Array<AbstractStuff>
    lateinit var passives: List<AbstractPassive>
    lateinit var player: AbstractPlayer
    lateinit var stage: StageView
    lateinit var stuff: Stuff
    lateinit var timer: CountdownTimer
    lateinit var weapons: List<AbstractWeapon>
    lateinit var enemySpawner: Spawner
}
