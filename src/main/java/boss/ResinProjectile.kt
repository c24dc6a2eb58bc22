/*
 * Defines the boss's resin shot, a 10-damage projectile at speed 2 with hit radius 7 that takes
 * its animations from the stage atlas. When it hits the player, it notifies the boss head before
 * the base Projectile hit handling runs.
 */
package boss

import app.battle.Projectile
import app.game.SpriteAnimation
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class ResinProjectile(spawnCenter: Vector2, spreadAngle: Int, direction: Vector2) : Projectile(direction, spawnCenter, spreadAngle, 7f) {

    override val damage = 10f
    override val speed = 2f

    private val flyAnim = SpriteAnimation(MainGame.atlasStage.findRegion("boss_projectile_resin"), 5, 10f)
    private val disappearAnim = SpriteAnimation(MainGame.atlasStage.findRegion("boss_projectile_resin_disappear"), 3, 20f)
    private val shadowAnim = SpriteAnimation(MainGame.atlasStage.findRegion("boss_projectile_shadow"), 5)
    private val disappearShadowAnim = SpriteAnimation(MainGame.atlasStage.findRegion("boss_projectile_disappear_shadow"), 3)

    override fun getAnimation() = flyAnim
    override fun getDeathAnimation() = disappearAnim
    override fun getDeathShadowAnimation() = disappearShadowAnim
    override fun getShadowAnimation() = shadowAnim

    override fun hitPlayer() {
        // The boss head is told first, so its reaction comes before the shared hit logic.
        MainGame.stageScreen.bossHead.onProjectileHit()
        super.hitPlayer()
    }
}
