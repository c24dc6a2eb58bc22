/*
 * An orbit guard projectile that hits enemies through the base updateMovement. It also makes
 * critical any fireball, bubble, needle, icicle or boomerang projectile that touches its collision
 * box.
 */
package projectile2

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.screens.MainGame
import app.weapon.ProjectileParams

class PulseOrbitProjectile(
    textureArray: Array<TextureRegion>, params: ProjectileParams
) : OrbitProjectile(textureArray, params, 7, 10F) {
    override val element = weapon.elements[2]

    private fun critTouchingProjectiles(list: List<AbstractProjectile>) {
        // Every list is checked on each movement update, so a projectile turns critical as soon as
        // it first overlaps this guard's box.
        list.forEach { projectile ->
            if(!projectile.isCritical() && projectile.collidesWith(collisionBox))
                projectile.applyCrit()
        }
    }

    override fun updateMovement() {
        super.updateMovement()
        val game = MainGame
        // Update projectiles to guard collision box
        critTouchingProjectiles(game.stageScreen.projectiles.fireballProjectiles)
        critTouchingProjectiles(game.stageScreen.projectiles.bubbleProjectiles)
        critTouchingProjectiles(game.stageScreen.projectiles.needleProjectiles)
        critTouchingProjectiles(game.stageScreen.projectiles.icicleProjectiles)
        critTouchingProjectiles(game.stageScreen.projectiles.boomerangProjectiles)
    }
}
