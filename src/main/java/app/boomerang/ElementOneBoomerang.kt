/*
 * Boomerang projectile whose damage element is the weapon's upgrade element; all flight, hit and
 * scaling behaviour is inherited.
 */
package app.boomerang

import app.progression.Element
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import app.weapon.ProjectileParams

class ElementOneBoomerang(
    textureArray: Array<TextureRegion>,
    direction: Vector2,
    params: ProjectileParams
) : BoomerangProjectile(textureArray, direction, params) {

    override val element: Element = weapon.upgrade.element
}
