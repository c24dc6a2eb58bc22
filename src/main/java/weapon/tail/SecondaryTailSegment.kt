/*
 * A tail segment that uses the second element in the weapon's element list and bulges toward the
 * middle of the chain by adding height according to its list index.
 */
package weapon.tail

import com.veltetec.magicball.actors.weapon.TailWeapon
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import app.weapon.ProjectileParams

class SecondaryTailSegment(weaponController: TailWeapon, textureArray: Array<TextureRegion>,
                           direction: Vector2, params: ProjectileParams, tailLength: Int):
    TailSegment(weaponController, textureArray, direction, params, tailLength) {

    override val element = weapon.elements[1]

    override fun placeAt(width: Float, height: Float) {
        val segmentIndex = MainGame.stageScreen.projectiles.tailSegments.indexOf(this)

        // Extra height per position in the chain
        val adjustedHeight = height + when (segmentIndex) {
            // For example, index 3 gets the peak of 6 extra; index 0, index 9 and up, and -1 for a
            // segment not in the list all get none.
            1, 7 -> 2
            2, 5 -> 4
            3 -> 6
            4 -> 5
            6 -> 3
            8 -> 1
            else -> 0
        }

        setSize(width, adjustedHeight)
        // Runs after setSize, whose sizeChanged hook has already centred the origin, so this x
        // from the unscaled region width replaces that centre.
        setOrigin(getTexture().regionWidth / 2f, this.height / 2f)
        collisionBox.radius = originY
    }
}
