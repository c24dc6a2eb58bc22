package pinefury

import app.weapon.ProjectileParams
import app.progression.Element
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2

/**
 * Third-evolution needle, fired three at a time: index 0, 1 and 2 fly 20 degrees right of, along
 * and 20 degrees left of baseAngle.
 */
class PineFurySpreadProjectile(
    textureArray: Array<TextureRegion>,
    direction: Vector2,
    params: ProjectileParams,
    power: Int,
    baseAngle: Float,
    index: Int
) : PineFuryBasicProjectile(textureArray, direction.setAngleDeg(baseAngle + (index - 1) * 20f), params, power) {

    /**
     * Takes element index 2. The angle offset (index - 1) * 20 gives -20, 0 and 20 degrees for
     * indexes 0 to 2.
     */
    override val element: Element = weapon.elements[2]
}
