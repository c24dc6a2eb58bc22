package game.weapon.orbit

import app.effects.FreezeEffect
import app.weapon.ProjectileParams
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion

class ExplosiveOrb(textureArray: Array<TextureRegion>, params: ProjectileParams, maxLevel: Int) :
    OrbitalBall(textureArray, params, maxLevel) {
    override val element = weapon.elements[1]
    /**
     * This is set on the first addLevel, so an orb that was never levelled up is removed without
     * exploding.
     */
    private var boom = false
    private fun boom() {
        if (boom) {
            FreezeEffect().start()
            for (item in MainGame.stageScreen.spawner.enemies.toList()) {
                item.takeDamage(params.damage, rollCrit(), element, weapon)
            }
        }
    }

    /**
     * The explosion runs before base removal and damages every spawned item once.
     */
    override fun remove(): Boolean {
        boom()
        return super.remove()
    }

    override fun addLevel(value: Int) {
        super.addLevel(value)
        boom = true
    }
}
