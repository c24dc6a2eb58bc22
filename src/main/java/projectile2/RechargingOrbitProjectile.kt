/*
 * An orbit projectile that adds frame time to a counter after the base update. Once the counter
 * reaches params.recharge, it fires a BouncingProjectile outward from the player through its own
 * position.
 */
package projectile2

import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import app.weapon.ProjectileParams

class RechargingOrbitProjectile(
    textureArray: Array<TextureRegion>,
    textureBeam: Array<TextureRegion>,
    params: ProjectileParams
) : OrbitProjectile(textureArray, params, 36, 24F) {

    private val beamTextures = textureBeam
    override val element = weapon.elements[1]
    private var chargeTimer = 0F

    private fun fireWhenCharged(delta: Float) {
        if (chargeTimer >= params.recharge) {
            val game = MainGame

            // Fire a beam from this projectile, directed away from the player
            val playerPos = game.stageScreen.player.position
            // The direction is not normalized here, because BouncingProjectile normalizes it in
            // place.
            val direction = Vector2(
                position.x - playerPos.x,
                position.y - playerPos.y
            )
            // The beam copies params with four times the damage and twice the speed, so 10 damage
            // and speed 3 become 40 and 6.
            val beamParams = params.copy(
                damage = params.damage * 4,
                speed = params.speed * 2
            )
            BouncingProjectile(
                beamTextures, direction,
                position, beamParams
            ).addToGroup(game.stageScreen.projectileGroup)

            // Only the first orbit projectile plays the sound
            val index = game.stageScreen.projectiles.guardProjectiles.indexOf(this)
            if(index == 0) game.guardBeamSound?.play()

            // The timer resets to zero instead of keeping the surplus, and delta is not added on a
            // firing frame.
            chargeTimer = 0F
        }
        else chargeTimer += delta
    }

    override fun update(delta: Float) {
        super.update(delta)
        fireWhenCharged(delta)
    }
}
