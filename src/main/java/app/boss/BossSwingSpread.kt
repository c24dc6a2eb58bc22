/*
 * Shrinks the wobble radius, read once at construction, by a quarter of the spawn offset; for
 * example, a radius of 40 with an offset of 16 eases to 36.
 */
package app.boss

import app.actor.effect.TimedAction
import app.game.Tween
import boss.BossSegment
import com.badlogic.gdx.math.Interpolation

class BossSwingSpread(private val boss: BossSegment) : TimedAction(30F) {
  private val mover = Tween(boss.getWobbleRadius(), boss.getWobbleRadius() - (boss.getSpawnOffset() / 4), Interpolation.swingOut)

  override fun applyInterpolation() {
    boss.setWobbleRadius(mover.interpolate(progress))
  }
}
