/*
 * Animated sphere with the base timed, stationary behaviour, taking its element from the weapon's
 * upgrade.
 */
package app.weapon.sphere

import com.badlogic.gdx.graphics.g2d.TextureRegion
import app.weapon.ProjectileParams

class FireSphereProjectile(textureArray: Array<TextureRegion>, params: ProjectileParams, lifetime: Float) :
    AnimatedSphereProjectile(textureArray, params, lifetime) {
    override val element = weapon.upgrade.element
}
