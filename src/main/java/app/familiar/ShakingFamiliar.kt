/*
 * Familiar that plays the lifesteal sound through playInRange with 0.5 and 0.7 when a heal starts;
 * nothing plays when the sound is null.
 */
package app.familiar

import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import app.weapon.ProjectileParams

class ShakingFamiliar(textureArray: Array<TextureRegion>,
                      params: ProjectileParams,
                      lifesteal: Float)
    : Familiar(textureArray, params, lifesteal) {

    override fun onHealStarted() {
        MainGame.grimoireLifestealSound?.playInRange(0.5f, 0.7f)
    }
}
