package game.weapon.orbit

import game.params.ProjectileParams
import h1.j_2

class FireOrb(textureArray: Array<j_2>, params: ProjectileParams, maxLevel: Int) :
    OrbitalBall(textureArray, params, maxLevel) {
    /**
     * Takes the configured element, not an entry of the elements list.
     */
    override val element= weapon.config.element
}
