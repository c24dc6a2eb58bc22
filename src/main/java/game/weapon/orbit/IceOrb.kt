package game.weapon.orbit

import game.params.ProjectileParams
import h1.j_2

class IceOrb(textureArray: Array<j_2>, params: ProjectileParams, maxLevel: Int) :
    OrbitalBall(textureArray, params, maxLevel) {
    override val element= weapon.elements[0]
    override fun addLevel(value: Int) {
        super.addLevel(value)
        updateDamage()
    }

    private fun updateDamage() {
        // Recomputed after each level change so it follows the new frame. For example, frame 2
        // gives 18.
        D0().e = frame + 16F
    }

    override fun decreaseLevel() {
        super.decreaseLevel()
        updateDamage()
    }
}
