package projectile2

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.screens.MainGame
import app.weapon.ProjectileParams

class PulseOrbitProjectile(
    textureArray: Array<TextureRegion>, params: ProjectileParams
) : OrbitProjectile(textureArray, params, 7, 10F) {
    override val element = weapon.elements[2]

    /**
     * A projectile that is already critical is skipped, so applyCrit runs only once for each
     * projectile.
     */
    private fun hitNearbyProjectiles(list: List<AbstractProjectile>) {
        list.forEach { projectile ->
            if(!projectile.isCritical() && projectile.collidesWith(collisionBox))
                projectile.applyCrit()
        }
    }

    /**
     * After the normal guard hit, any listed projectile types that touch this collision box are
     * made critical.
     */
    override fun updateMovement() {
        super.updateMovement()
        val game = MainGame
        // Update projectiles to guard collision box
        hitNearbyProjectiles(game.stageScreen.projectiles.fireballProjectiles)
        hitNearbyProjectiles(game.stageScreen.projectiles.bubbleProjectiles)
        hitNearbyProjectiles(game.stageScreen.projectiles.needleProjectiles)
        hitNearbyProjectiles(game.stageScreen.projectiles.icicleProjectiles)
        hitNearbyProjectiles(game.stageScreen.projectiles.boomerangProjectiles)
    }
}
