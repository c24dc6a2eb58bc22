package pinefury

import app.weapon.ProjectileParams
import app.progression.Element
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2

/**
 * The needle the weapon fires before any evolution: the plain needle with the weapon's own element.
 */
class PineFuryPlainProjectile(
    textureArray: Array<TextureRegion>,
    direction: Vector2,
    params: ProjectileParams,
    power: Int
) : PineFuryBasicProjectile(textureArray, direction, params, power) {

    /**
     * The evolved needles pick from weapon.elements by index. This one takes the upgrade's
     * element.
     */
    override val element: Element = weapon.upgrade.element
}
