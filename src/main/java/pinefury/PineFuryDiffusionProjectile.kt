package pinefury

import app.weapon.ProjectileParams
import app.progression.Element
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2

/**
 * Second-evolution needle: its burst spreads, dealing the needle's damage once more to every enemy
 * the burst covers.
 */
class PineFuryDiffusionProjectile(
    textureArray: Array<TextureRegion>,
    direction: Vector2,
    params: ProjectileParams,
    power: Int
) : PineFuryBasicProjectile(textureArray, direction, params, power) {

    /**
     * Takes the element at index 1 of the weapon's list. The plain needle uses the upgrade's
     * element instead.
     */
    override val element: Element = weapon.elements[1]

    override fun burst() {
        // Removed first, so the hits below cannot burst it again.
        super.burst()
        // The burst covers a circle as wide as the needle is long.
        collisionBox.radius = width
        // One crit roll covers every enemy the widened burst hits.
        hitAll(params.damage, rollCrit(), element, weapon)
    }
}
