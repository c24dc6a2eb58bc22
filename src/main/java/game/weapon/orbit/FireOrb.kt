/*
 * Orbital shield whose element comes from the weapon's upgrade, not its element list.
 */
package game.weapon.orbit

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion

class FireOrb(textureArray: Array<TextureRegion>, params: ProjectileParams, maxLevel: Int) :
    OrbitalBall(textureArray, params, maxLevel) {
    override val element= weapon.upgrade.element
}
