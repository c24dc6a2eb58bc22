package app.weapon.fireball

import app.battle.Enemy
import app.progression.Element
import app.progression.WeaponType
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

/**
 * Each hit uses up a charge and scales damage by 0.64 through round. Once the charges reach
 * zero, the next hit explodes the projectile.
 */
class LimitedHitFireballProjectile(
    textureArray: Array<TextureRegion>, direction: Vector2, params: ProjectileParams, spawnCenter: Vector2
) : FireballProjectile(textureArray, direction, params, spawnCenter) {

    private val maxHits = 6
    private var remainingHits = maxHits

    private fun handleHit() = when {
        remainingHits > 0 -> consumeHit()
        else -> explode(4)
    }

    private fun consumeHit() {
        remainingHits--
        params.damage = MainGame.context.round(params.damage * .64F)
    }

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        enemy.takeDamage(damage, crit, element, source)
        handleHit()
    }

    /**
     * Passes maxHits as the per-frame hit limit.
     */
    override fun updateMovement() = hitUpTo(params.damage, rollCrit(), element, weapon, maxHits)
}
