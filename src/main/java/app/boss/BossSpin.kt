/*
 * Eases the head's rotationOffset from start to end along a smooth curve as the action's progress
 * advances.
 */
package app.boss

import app.actor.effect.TimedAction
import app.game.Tween
import boss.BossHead
import com.badlogic.gdx.math.Interpolation

class BossSpin(private val boss: BossHead, start: Float, end: Float) : TimedAction(30F) {
  private val mover = Tween(start, end, Interpolation.smooth)

  override fun applyInterpolation() {
    boss.rotationOffset = mover.interpolate(progress)
  }
}
