/*
 * Uses the weapon's second element. It damages each enemy it hits and keeps flying, cutting its
 * damage after each of the first three hits, then explodes on the fourth hit.
 */
package projectile

import app.battle.Enemy
import app.progression.Element
import app.progression.WeaponType
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class DecayingProjectile(textureArray: Array<TextureRegion>, direction: Vector2, params: ProjectileParams) : BaseProjectile(textureArray, direction, params) {
    override val element = weapon.elements[1]
    private val maxSplits = 3
    private var splitsLeft = maxSplits

    private fun splitOrExplode() {
        if (splitsLeft > 0) weakenDamage() else explode()
    }

    private fun weakenDamage() {
        // The damage is multiplied by 0.56 and rounded, so 100 goes to about 56, then about 31,
        // then about 18.
        splitsLeft--; params.damage = MainGame.context.round(params.damage * .56f)
    }

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        enemy.takeDamage(damage, crit, element, source); splitOrExplode()
    }

}
