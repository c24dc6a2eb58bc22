/*
 * Familiar that, whenever it looks for a target, takes a random enemy from the spawner's list
 * instead of the player's chosen target.
 */
package app.familiar

import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import app.weapon.ProjectileParams
import kotlin.random.Random

class SeekingFamiliar(textureArray: Array<TextureRegion>,
                      params: ProjectileParams,
                      lifesteal: Float)
    : Familiar(textureArray, params, lifesteal) {

    override fun findTarget() {
        target = MainGame.stageScreen.spawner.enemies.random(Random.Default)
    }
}
