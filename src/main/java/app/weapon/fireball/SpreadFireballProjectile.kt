/*
 * Splitting fireball whose burst launches four simple fireballs diagonally, each dealing a reduced
 * share of the already-reduced child damage.
 */
package app.weapon.fireball

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class SpreadFireballProjectile(
    textureArray: Array<TextureRegion>, direction: Vector2, params: ProjectileParams
) : SplittingFireballProjectile(textureArray, direction, params) {

    override fun spawnChildren(texture: Array<TextureRegion>, params: ProjectileParams) {
        super.spawnChildren(texture, params)
        // The incoming damage already carries the parent's 0.8 factor, so parent damage 10 leaves
        // each child 0.3 × round(8.0), with no further rounding here.
        val childParams = params.copy(damage = params.damage * .3F)
        for (i in 0..3) {
            SimpleFireballProjectile(
                texture, Vector2(1F, 0F).setAngleDeg(45F + i * 90F), childParams.copy(), position
            ).addToGroup(MainGame.stageScreen.effects)
        }
    }
}
