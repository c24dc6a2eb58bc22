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
     * Looks for an enemy whose actorId equals the player's targetId; when none matches, the sphere is
     * centred on the player.
     */
    override fun placeNear(center: Vector2) {
        val targetId = MainGame.stageScreen.player.targetId
        var targetPosition: Vector2? = null

        MainGame.stageScreen.spawner.enemies.run {
            targetPosition = firstOrNull { it.actorId == targetId }?.position
        }

        val target = (targetPosition ?: MainGame.stageScreen.player.position)

        moveTo(target.x - originX, target.y - originY)
    }
}
