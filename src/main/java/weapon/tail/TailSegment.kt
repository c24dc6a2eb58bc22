/*
 * A base actor for one link of a tail that trails the player, positioned by its index in the
 * shared tailSegments list. The head sits behind the player and faces away from the player's
 * direction, and each later segment eases toward the one before it on every update. On addToGroup,
 * a segment joins the list and linkIntoChain chooses the end or the tail texture; that choice
 * resizes the segment through the overridable placeAt. Each movement update damages whatever the
 * segment overlaps, using the subclass's element, and a kill removes the segment from the list.
 */
package weapon.tail

import app.progression.WeaponType
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import com.veltetec.magicball.actors.weapon.TailWeapon
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align
import app.weapon.ProjectileParams

abstract class TailSegment(private val weaponController: TailWeapon, textureArray: Array<TextureRegion>,
                           direction: Vector2, params: ProjectileParams, private val tailLength: Int):
    AbstractProjectile(WeaponType.TAIL, params) {

    /**
     * The texture array needs at least two regions: index 0 is the tail look, index 1 the
     * end.
     */
    private val tailTexture = textureArray[0]
    private val endTexture = textureArray[1]
    private var texture = tailTexture

    var textureWidth = texture.regionWidth
        private set
    var textureHeight = texture.regionHeight
        private set

    companion object {
        /**
         * Puts the segment's origin originX away from the player along direction; with a centred
         * origin, the segment's near edge touches the player.
         */
        private fun attachToPlayer(direction: Vector2, segment: TailSegment) {
            val playerPosition = MainGame.stageScreen.player.position
            val radians = direction.angleRad()
            val magnitude = segment.originX
            segment.setPosition(playerPosition.x + MathUtils.cos(radians) * magnitude - segment.originX,
                playerPosition.y + MathUtils.sin(radians) * magnitude - segment.originY)
        }
    }

    init {
        // Normalises the caller's vector in place. This runs inside the base constructor, before
        // subclass properties such as element are set.
        direction.nor()
        rotation = direction.angleDeg()
        syncCollisionBox()
        attachToPlayer(direction, this)
    }

    /**
     * Swaps the drawn region and re-runs the subclass's placeAt with the size scaled by
     * params.size, then refits the collision box.
     */
    private fun selectTexture(isEnd: Boolean) {
        texture = if (isEnd) endTexture else tailTexture
        textureWidth = texture.regionWidth
        textureHeight = texture.regionHeight
        placeAt(textureWidth * params.size, textureHeight * params.size)
        syncCollisionBox()
    }

    private fun linkIntoChain() {
        // For any other evolution, only the segment that brings the list to tailLength gets the
        // end texture. For example, with tailLength 10 the ninth addition stays tail and the tenth
        // becomes end.
        if (weaponController.evolution == -1) {
            // With evolution -1, the segment added just before this one reverts to the tail
            // texture, so only the newest segment shows the end one.
            if (MainGame.stageScreen.projectiles.tailSegments.size > 1) {
                MainGame.stageScreen.projectiles.tailSegments[MainGame.stageScreen.projectiles.tailSegments.size - 2]
                    .selectTexture(false)
            }
        } else if (MainGame.stageScreen.projectiles.tailSegments.size != tailLength) {
            selectTexture(false)
            return
        }

        selectTexture(true)
    }

    override fun placeAt(width: Float, height: Float) {
        setSize(width, height)
        // The draw order is reset every time the segment is resized.
        zIndex = 16
        collisionBox.radius = originY
    }

    /**
     * A segment keeps its origin at its centre, as the placement above reads it (the head sits
     * originX behind the player): the collision circle takes originY as radius.
     */
    override fun sizeChanged() {
        setOrigin(Align.center)
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        MainGame.stageScreen.projectiles.tailSegments.add(this)
        linkIntoChain()
    }

    /**
     * Always returns the tail region; draw uses the texture field, which may hold the end region.
     */
    final override fun getTexture(): TextureRegion = tailTexture

    override fun updateState() {
        // The index is looked up every update, so when an earlier segment is removed, the later
        // ones start following their new predecessor.
        val segmentIndex = MainGame.stageScreen.projectiles.tailSegments.indexOf(this)

        if (segmentIndex == 0) {
            val playerPosition = MainGame.stageScreen.player.position
            val playerDirection = MainGame.stageScreen.player.direction.cpy().scl(-1f)
            val radians = playerDirection.angleRad()
            val magnitude = originX

            rotation = playerDirection.angleDeg()
            setPosition(playerPosition.x + MathUtils.cos(radians) * magnitude - originX,
                playerPosition.y + MathUtils.sin(radians) * magnitude - originY)
        }
        else {
            // The direction is the raw gap to the predecessor, not normalised, so each step covers
            // velocity times that gap.
            val precedingPosition = MainGame.stageScreen.projectiles.tailSegments[segmentIndex - 1].position
            val direction = Vector2(precedingPosition.x - position.x, precedingPosition.y - position.y)
            // Faces away from the predecessor, the same way the head faces away from the player.
            rotation = direction.cpy().scl(-1f).angleDeg()

            // Step factor shrinks as size grows: size 1 gives (0.2 - 0.06) * 1.29 ≈ 0.18 of player
            // speed per update, rounded through round with 3 as its second argument.
            val velocity = MainGame.context.round(
                (0.2f - params.size * 0.06f) * MainGame.stageScreen.player.velocity * 1.29f, 3)
            // With velocity below 1, the segment closes that fraction of the distance each update
            // and never overshoots.
            setPosition(x + velocity * direction.x, y + velocity * direction.y)
        }
    }

    override fun updateMovement() {
        // Damage is applied on every update, with a fresh crit roll each time.
        hitAll(params.damage, rollCrit(), element, weapon)
    }

    override fun onKilled(): Boolean {
        MainGame.stageScreen.projectiles.tailSegments.remove(this)
        return super.onKilled()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Draws the current texture field with the full transform, ignoring parentAlpha.
        batch.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    }
}
