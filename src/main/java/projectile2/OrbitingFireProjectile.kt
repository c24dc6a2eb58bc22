/*
 * An orbit guard projectile with 36 animation frames at duration value 24, whose element comes
 * from the weapon upgrade.
 */
package projectile2

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion

class OrbitingFireProjectile(
    textureArray: Array<TextureRegion>, params: ProjectileParams
) : OrbitProjectile(textureArray, params, 36, 24F) {
    override val element = weapon.upgrade.element
}
