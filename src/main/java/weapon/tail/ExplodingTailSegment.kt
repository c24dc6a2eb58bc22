/*
 * A tail segment that uses the third element in the weapon's element list, is taller the nearer it
 * sits to the start of the chain, and leaves a contact effect where it is killed.
 */
package weapon.tail

import app.effects.ContactEffect
import com.veltetec.magicball.actors.weapon.TailWeapon
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import app.params.EffectParams
import app.weapon.ProjectileParams

class ExplodingTailSegment(weaponController: TailWeapon, textureArray: Array<TextureRegion>,
                           direction: Vector2, params: ProjectileParams, tailLength: Int):
    TailSegment(weaponController, textureArray, direction, params, tailLength) {

    override val element = weapon.elements[2]

    override fun placeAt(width: Float, height: Float) {
        val segmentIndex = MainGame.stageScreen.projectiles.tailSegments.indexOf(this)
        // The extra height is 9 minus the list index, so index 0 gets 9 more and index 9 gets
        // none; a segment not in the list gets index -1 and adds 10.
        setSize(width, height + (9 - segmentIndex))
        setOrigin(getTexture().regionWidth / 2f, this.height / 2f)
        collisionBox.radius = originY
    }

    override fun onKilled(): Boolean {
        val effectParams = EffectParams(x = x, y = y, originX = originX, originY = originY,
            width = width, height = height, scaleX = scaleX, scaleY = scaleY, rotation = rotation)

        // getTexture always returns the tail region, so the effect uses it even when this segment
        // draws the end region; it runs before super removes the segment from the chain.
        ContactEffect(texture = getTexture(), params = effectParams).addToGroup(MainGame.stageScreen.effects)
        return super.onKilled()
    }
}
