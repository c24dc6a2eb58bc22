/*
 * Uses the weapon's third element and passes through enemies until its skip count runs out. After
 * that it damages the enemy it touches and explodes once, with a longer burst that also hits
 * everything in contact.
 */
package projectile

import app.battle.Enemy
import app.progression.Element
import app.progression.WeaponType
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2

class BurstProjectile(textureArray: Array<TextureRegion>, direction: Vector2, params: ProjectileParams) : BaseProjectile(textureArray, direction, params) {
    override val element = weapon.elements[2]
    private var contactsToSkip = 16
    private var exploded = false

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        // the first 16 contacts pass without effect
        if (contactsToSkip > 0) {
            contactsToSkip--
        } else {
            enemy.takeDamage(damage, crit, element, source)
            if (!exploded) {
                // The flag is set before explode because explode calls hitAll, which can reach
                // hitEnemy again, and the flag stops a second explosion.
                exploded = true
                explode()
            }
        }
    }

    override fun explode() {
        spawnBurst(12, 60F)
        hitAll(params.damage, rollCrit(), element, weapon)
        remove()
    }
}
