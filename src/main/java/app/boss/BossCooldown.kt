/*
 * Runs a timed action that changes nothing, then starts the boss appearing when removed.
 */
package app.boss

import app.actor.effect.TimedAction
import boss.BossSegment

class BossCooldown(private val boss: BossSegment) : TimedAction(60F) {
  override fun applyInterpolation() {
    // NOOP, cooldown action
  }

  override fun remove(): Boolean {
    boss.beginAppear()
    return super.remove()
  }
}
