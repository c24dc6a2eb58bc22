/*
 * An orbital shield of the second weapon element that, once it has gained a level, freezes and
 * damages all spawned enemies when it is removed, including when decreaseLevel takes it to level
 * zero.
 */
package game.weapon.orbit

import app.effects.FreezeEffect
import app.weapon.ProjectileParams
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion

class ExplosiveOrb(textureArray: Array<TextureRegion>, params: ProjectileParams, maxLevel: Int) :
    OrbitalBall(textureArray, params, maxLevel) {
    override val element = weapon.elements[1]
    /**
     * Set only by addLevel, so an orb that never levelled up is removed without exploding.
     */
    private var armed = false
    private fun explode() {
        if (armed) {
            FreezeEffect().start()
            // Loops over a toList copy, so enemies leaving the list while taking damage do not
            // disturb the loop.
            for (enemy in MainGame.stageScreen.spawner.enemies.toList()) {
                enemy.takeDamage(params.damage, rollCrit(), element, weapon)
            }
        }
    }

    /**
     * The explosion runs before base removal and damages every spawned enemy once.
     */
    override fun remove(): Boolean {
        explode()
        return super.remove()
    }

    override fun addLevel(amount: Int) {
        super.addLevel(amount)
        armed = true
    }
}
