/*
 * Familiar with no overrides, so targeting, hits and heals all follow the base class.
 */
package app.familiar

import com.badlogic.gdx.graphics.g2d.TextureRegion
import app.weapon.ProjectileParams

class PlainFamiliar(textureArray: Array<TextureRegion>,
                    params: ProjectileParams,
                    lifesteal: Float)
    : Familiar(textureArray, params, lifesteal) {

}
