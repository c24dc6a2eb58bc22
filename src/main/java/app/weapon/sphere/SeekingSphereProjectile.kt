package app.weapon.sphere

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class SeekingSphereProjectile(textureArray: Array<TextureRegion>, params: ProjectileParams, lifetime: Float) :
    AnimatedSphereProjectile(textureArray, params, lifetime) {
    /**
     * Uses the third weapon element.
     */
    override val element = weapon.elements[2]

    /**
     * Looks for an enemy whose actorId equals the player's; when none matches, the sphere is
     * centred on the player.
     */
    override fun placeOrbit(center: Vector2) {
        val currentId = MainGame.stageScreen.player.targetId
        var safeTarget: Vector2? = null

        MainGame.stageScreen.world.enemies.run {
            safeTarget = firstOrNull { it.actorId == currentId }?.position
        }

        val target = (safeTarget ?: MainGame.stageScreen.player.position)

        moveTo(target.x - originX, target.y - originY)
    }
}
