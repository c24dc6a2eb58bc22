/*
 * Interpolates the boss from its weight to 0 over 30 frames with pow3In, resetting the boss when
 * removed.
 */
package app.boss.action

import app.actor.effect.InterpolatedActor
import app.enemy.CreatureActor
import com.badlogic.gdx.math.Interpolation

class BossPow3InAction(private val boss: CreatureActor) :
    InterpolatedActor(boss, 30f, boss.weight, 0f, Interpolation.pow3In) {

    override fun remove(): Boolean {
        boss.reset()
        return super.remove()
    }
}
