package app.boss

import app.actor.effect.DelayedActor
import app.game.SpriteAnimation
import app.render.DamageAnimations
import boss.BossHead

class BossAnimationAction(
  private val boss: BossHead,
  private val textureAnimation: SpriteAnimation,
  private val textureShadow: SpriteAnimation,
  private val textureDamage: DamageAnimations
) : DelayedActor() {
  /**
   * Below damage level 8, the boss's sprites follow the current frame of the animation. This frame
   * is read before the animation advances.
   */
  override fun advance(delta: Float) {
    if (boss.damageLevel < 8) {
      boss.damageLevel = textureAnimation.frameIndex
      boss.shadowTexture = textureShadow.getKeyFrameAt(textureAnimation.frameIndex)
      boss.normalTexture = textureAnimation.keyFrame
      boss.currentDamageSprites = textureDamage
    }

    textureAnimation.updateOnce(delta)

    // When the animation finishes, the damage level is reset and the boss's default animations are
    // restored before completing.
    if (textureAnimation.isFinished) {
      boss.damageLevel = 0
      boss.shadowTexture = boss.shadowAnimation.keyFrame
      boss.normalTexture = boss.normalAnimation.keyFrame
      boss.currentDamageSprites = boss.damageAnimations
      onComplete()
    }
  }
}
