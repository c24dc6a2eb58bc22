/*
 * Interpolates the boss from 0 to its weight over 30 frames with pow3Out, advancing its state when
 * removed.
 */
package app.boss.action

import app.actor.effect.InterpolatedActor
import app.enemy.CreatureActor
import com.badlogic.gdx.math.Interpolation

class BossPow3OutAction(private val boss: CreatureActor) : InterpolatedActor(boss, 30f, 0f, boss.weight, Interpolation.pow3Out) {

    override fun remove(): Boolean {
        boss.advanceState()
        return super.remove()
    }
}
