/*
 * Boomerang projectile that uses the weapon's first element and keeps growing with distance from
 * the player.
 */
package app.boomerang

import app.progression.Element
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import app.weapon.ProjectileParams
import game.screens.MainGame

class ElementZeroBoomerang(
    textureArray: Array<TextureRegion>,
    direction: Vector2,
    params: ProjectileParams
) : BoomerangProjectile(textureArray, direction, params) {

    override val element: Element = weapon.elements[0]

    /**
     * There is no 42-unit cap here, so at distance 84 the scale is 2 and the collision radius
     * doubles. This override also runs from the base init.
     */
    override fun adjustRangeScale(offset: Float) {
        setScale(position.dst(MainGame.stageScreen.player.position) / fullScaleDistance)
        collisionBox.radius = (originY - offset) * scaleY
    }
}
