package game.weapon.orbit

import game.params.ProjectileParams
import h1.j_2

class SpinningOrb(textureArray: Array<j_2>, params: ProjectileParams, maxLevel: Int) :
    OrbitalBall(textureArray, params, maxLevel) {
    override val element= weapon.elements[2]
    override fun updateAngle() {
        // Turns 6/(recharge - speed) degrees per frame, so 5 and 2 give 2. The two values must
        // differ.
        m0(F() + 6F / (params.recharge - params.speed))
        if (F() >= 360) m0(F() - 360F)
    }
}
