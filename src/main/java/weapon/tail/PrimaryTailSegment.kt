/*
 * A plain tail segment whose element is the weapon's current upgrade element, read once when the
 * segment is built; placement, movement and hits are inherited from TailSegment unchanged.
 */
package weapon.tail

import com.veltetec.magicball.actors.weapon.TailWeapon
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import app.weapon.ProjectileParams

class PrimaryTailSegment(weaponController: TailWeapon, textureArray: Array<TextureRegion>,
                         direction: Vector2, params: ProjectileParams, tailLength: Int):
    TailSegment(weaponController, textureArray, direction, params, tailLength) {

    override val element = weapon.upgrade.element
}
