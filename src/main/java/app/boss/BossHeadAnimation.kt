/*
 * Plays a one-shot head animation on a boss by copying its frame, shadow and damage sprites onto
 * the boss at each step, then restores the boss's default sprites and removes itself once the
 * animation finishes.
 */
package app.boss

import app.actor.effect.DelayedActor
import app.game.SpriteAnimation
import app.battle.DamageAnimations
import app.battle.Enemy
import boss.BossHead

class BossHeadAnimation(
  private val boss: BossHead,
  private val textureAnimation: SpriteAnimation,
  private val textureShadow: SpriteAnimation,
  private val textureDamage: DamageAnimations
) : DelayedActor() {
  override fun advance(delta: Float) {
    // Sprites are copied only while damageTimer is below Enemy.FLASH_FRAMES, but the animation
    // still advances on every step.
    if (boss.damageTimer < Enemy.FLASH_FRAMES) {
      boss.frameIndex = textureAnimation.frameIndex
      // The shadow frame is picked by the main animation's index so the two stay in step.
      boss.currentShadowRegion = textureShadow.getKeyFrameAt(textureAnimation.frameIndex)
      boss.currentRegion = textureAnimation.keyFrame
      boss.currentDamageSprites = textureDamage
    }

    textureAnimation.updateOnce(delta)

    if (textureAnimation.isFinished) {
      boss.frameIndex = 0
      boss.currentShadowRegion = boss.getShadowAnimation().keyFrame
      boss.currentRegion = boss.animation.keyFrame
      boss.currentDamageSprites = boss.getDamageAnimations()
      remove()
    }
  }
}
