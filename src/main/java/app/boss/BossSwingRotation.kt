/*
 * Grows the segment's wobble radius from zero to its spawn offset along a swingOut curve as
 * progress advances.
 */
package app.boss

import app.actor.effect.TimedAction
import app.game.Tween
import boss.BossSegment
import com.badlogic.gdx.math.Interpolation

class BossSwingRotation(private val boss: BossSegment) : TimedAction(90F) {
  private val mover = Tween(0F, boss.getSpawnOffset(), Interpolation.swingOut)

  override fun applyInterpolation() {
    boss.setWobbleRadius(mover.interpolate(progress))
  }
}
