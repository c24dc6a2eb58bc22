/*
 * Interpolates the segment from 1 to 0 on a pow3In curve, then puts the boss into await on
 * removal.
 */
package app.boss

import app.actor.effect.InterpolatedActor
import boss.BossSegment
import com.badlogic.gdx.math.Interpolation

@Suppress("LeakingThis")
class BossSwingIn(private val boss: BossSegment) : InterpolatedActor(boss, 30F, 1F, 0F, Interpolation.pow3In) {
  override fun remove(): Boolean {
    boss.enterAwait()
    return super.remove()
  }
}
