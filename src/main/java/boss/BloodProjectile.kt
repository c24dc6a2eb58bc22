/*
 * Defines the boss's blood shot, a projectile that deals 20 damage at speed 2 and supplies sprite
 * animations for flight, disappearance and their shadows, while movement and hit handling stay in
 * Projectile.
 */
package boss

import app.battle.Projectile
import app.game.SpriteAnimation
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

/**
 * Travels along direction, turned by spreadAngle degrees, from spawnCenter; 7 is its hit radius.
 */
class BloodProjectile(spawnCenter: Vector2, spreadAngle: Int, direction: Vector2) : Projectile(direction, spawnCenter, spreadAngle, 7f) {

    /**
     * Twice the damage of ResinProjectile, which has the same speed and hit radius.
     */
    override val damage = 20f
    override val speed = 2f

    private val flyAnim = SpriteAnimation(MainGame.atlasStage.findRegion("boss_projectile_blood"), 5, 10f)
    private val disappearAnim = SpriteAnimation(MainGame.atlasStage.findRegion("boss_projectile_blood_disappear"), 3, 20f)
    /**
     * Both shadow regions are the same ones ResinProjectile loads, so only the projectile body
     * differs between the two shots.
     */
    private val shadowAnim = SpriteAnimation(MainGame.atlasStage.findRegion("boss_projectile_shadow"), 5)
    private val disappearShadowAnim = SpriteAnimation(MainGame.atlasStage.findRegion("boss_projectile_disappear_shadow"), 3)

    override fun getAnimation() = flyAnim
    override fun getDeathAnimation() = disappearAnim
    override fun getDeathShadowAnimation() = disappearShadowAnim
    override fun getShadowAnimation() = shadowAnim
}
