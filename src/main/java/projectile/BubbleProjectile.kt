/*
 * A projectile that takes its element from the weapon upgrade and calls hitOne instead of the base
 * class's hitAll.
 */
package projectile

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2

class BubbleProjectile(textureArray: Array<TextureRegion>, direction: Vector2, params: ProjectileParams) : BaseProjectile(textureArray, direction, params) {
    override val element = weapon.upgrade.element
    override fun updateMovement() = hitOne(params.damage, rollCrit(), element, weapon)
}
