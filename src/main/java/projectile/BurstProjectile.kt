package projectile

import app.battle.Enemy
import app.progression.Element
import app.progression.WeaponType
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2

class BurstProjectile(textureArray: Array<TextureRegion>, direction: Vector2, params: ProjectileParams) : BaseProjectile(textureArray, direction, params) {
    override val element = weapon.elements[2]
    /**
     * weapon.elements must have at least three entries for this class.
     */
    private var hitsLeft = 16
    private var triggered = false

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        // the first 16 contacts pass without effect
        if (hitsLeft > 0) {
            hitsLeft--
        } else {
            enemy.takeDamage(damage, crit, element, source)
            // Only the first damaging hit explodes. Later hits still deal damage but do not
            // trigger another burst.
            if (!triggered) {
                triggered = true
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
