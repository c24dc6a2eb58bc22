/*
 * Interpolates the boss segment along a pow3Out curve, and on removal queues a swing rotation
 * before moving the boss to its next state.
 */
package app.boss

import app.actor.effect.InterpolatedActor
import boss.BossSegment
import game.screens.MainGame
import com.badlogic.gdx.math.Interpolation

@Suppress("LeakingThis")
class BossFadeOutAction(private val boss: BossSegment) : InterpolatedActor(boss, 30F, Interpolation.pow3Out) {
  override fun remove(): Boolean {
    BossSwingRotation(boss).addToGroup(MainGame.stageScreen.actionGroup)
    boss.enterNextState()
    return super.remove()
  }
}
