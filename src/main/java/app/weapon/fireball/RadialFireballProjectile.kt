/*
 * Splitting fireball whose burst releases four simple fireballs into the effects group from its
 * current position.
 */
package app.weapon.fireball

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class RadialFireballProjectile(
    textureArray: Array<TextureRegion>, direction: Vector2, params: ProjectileParams
) : SplittingFireballProjectile(textureArray, direction, params) {

    override fun spawnChildren(texture: Array<TextureRegion>, params: ProjectileParams) {
        super.spawnChildren(texture, params)
        // Angles are 45 + i × 90: 45, 135, 225 and 315 degrees. Each child gets a separate params
        // copy.
        for (i in 0..3) {
            SimpleFireballProjectile(
                texture, Vector2(1F, 0F).setAngleDeg(45F + i * 90F), params.copy(), position
            ).addToGroup(MainGame.stageScreen.effects)
        }
    }
}
