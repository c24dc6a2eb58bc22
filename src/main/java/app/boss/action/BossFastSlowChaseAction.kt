/*
 * Moves a CreatureActor against its velocity for 30 frames, by a factor easing from 2 to 0
 * (fastSlow).
 */
package app.boss.action

import app.actor.effect.TimedAction
import app.enemy.CreatureActor
import app.game.Tween
import com.badlogic.gdx.math.Interpolation

class BossFastSlowChaseAction(private val boss: CreatureActor) : TimedAction(30f) {

    private val mover = Tween(2f, 0f, Interpolation.fastSlow)

    override fun applyInterpolation() {
        // At factor 2 a velocity of (3, 0) moves it 6 left.
        val v = mover.interpolate(progress)
        boss.moveTo(boss.x - boss.velocity.x * v, boss.y - boss.velocity.y * v)
    }
}
