/*
 * Orbital shield of the third weapon element that turns by its own fixed step instead of copying
 * the player's rotation.
 */
package game.weapon.orbit

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion

class SpinningOrb(textureArray: Array<TextureRegion>, params: ProjectileParams, maxLevel: Int) :
    OrbitalBall(textureArray, params, maxLevel) {
    override val element= weapon.elements[2]
    override fun updateAngle() {
        // With recharge 5 and speed 2, it turns 2 degrees each act.
        rotation += 6F / (params.recharge - params.speed)
        if (rotation >= 360) rotation -= 360F
    }
}
