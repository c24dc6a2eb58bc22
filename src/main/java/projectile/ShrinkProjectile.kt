/*
 * Uses the weapon's first element and bounces off each enemy it damages instead of exploding. Each
 * bounce costs 0.2 range, so the projectile slows down and runs out sooner.
 */
package projectile

import app.battle.Enemy
import app.progression.Element
import app.progression.WeaponType
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2

class ShrinkProjectile(textureArray: Array<TextureRegion>, direction: Vector2, params: ProjectileParams) : BaseProjectile(textureArray, direction, params) {
    override val element = weapon.elements[0]

    // Turns the projectile away from the hit target and shortens its remaining range
    private fun bounceOff(target: Vector2) {
        // cpy keeps sub from changing the projectile's own position vector.
        val away = position.cpy().sub(target)
        direction.set(away).nor()
        range -= 0.2f
    }


    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        enemy.takeDamage(damage, crit, element, source)
        bounceOff(enemy.position)
    }

}
