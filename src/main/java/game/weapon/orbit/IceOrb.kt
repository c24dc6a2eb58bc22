/*
 * Orbital shield of the first weapon element whose hit radius follows its animation frame after
 * every level change.
 */
package game.weapon.orbit

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion

class IceOrb(textureArray: Array<TextureRegion>, params: ProjectileParams, maxLevel: Int) :
    OrbitalBall(textureArray, params, maxLevel) {
    override val element= weapon.elements[0]
    override fun addLevel(amount: Int) {
        super.addLevel(amount)
        updateRadius()
    }

    private fun updateRadius() {
        // Frame 2 gives radius 18; until the first level change the radius stays at the originY
        // value set by placeAt.
        collisionBox.radius = frame + 16F
    }

    override fun decreaseLevel() {
        super.decreaseLevel()
        updateRadius()
    }
}
