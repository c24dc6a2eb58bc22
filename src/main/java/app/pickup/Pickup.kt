/*
 * Provides the shared base for collectibles: placement within a chunk, pickup on contact with the
 * player, registration with the item manager, and shadow drawing. While on screen, act advances
 * the subclass animation and then checks contact. On contact, the pickup turns inactive and is
 * handed to an ItemMoveAction on the pickup layer. Subclasses add their own reward in onCollect.
 */
package app.pickup

import app.physics.CollidableActor
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Align
import game.screens.MainGame
import ui.action.ItemMoveAction

abstract class Pickup(
    val texture: TextureRegion,
    val chunk: Vector2,
) : CollidableActor() {

    abstract val shadow: TextureRegion

    private var active = true

    private fun tryCollect() {
        if (MainGame.stageScreen.player.collidesWith(collisionBox) && active) {
            // Clearing active at once means that later frames of overlap cannot start a second
            // move action for the same pickup.
            active = false
            ItemMoveAction(this).addToGroup(MainGame.stageScreen.pickupLayer)
        }
    }

    fun isOffScreen(): Boolean {
        return MainGame.context.isOutsideView(position, originX, originY)
    }

    open fun onCollect() {
        MainGame.stageScreen.player.itemCounter++
    }

    open fun addToWorld() {
        MainGame.stageScreen.pickupLayer.addActor(this)
        MainGame.stageScreen.itemManager.items += this
        MainGame.stageScreen.itemManager.getFilledChunks() += chunk
    }

    fun setActive(value: Boolean) {
        active = value
    }

    open fun updatePosition() {
        val mapWidth = MainGame.stageScreen.itemManager.getViewWidth()
        val mapHeight = MainGame.stageScreen.itemManager.getViewHeight()
        // Picks a random spot that keeps the whole pickup inside its chunk's cell. With a view
        // width of 256 and a pickup width of 32, chunk x = 2 gives an x between 512 and 512 + 224
        // = 736.
        setPosition(
            chunk.x * mapWidth + MathUtils.random(0f, mapWidth - width),
            chunk.y * mapHeight + MathUtils.random(0f, mapHeight - height)
        )
    }

    abstract fun updateMotion(delta: Float)

    /**
     * Each pickup sizes itself with setSize, so the origin is centred here: the collision circle
     * takes originY as radius and [position] is the pickup's centre.
     */
    override fun sizeChanged() {
        setOrigin(Align.center)
    }

    override fun remove(): Boolean {
        // Removal also drops the pickup from the item manager's list, so it stops being tracked
        // there.
        MainGame.stageScreen.itemManager.items -= this
        return super.remove()
    }

    override fun act(delta: Float) {
        if (!isOffScreen()) {
            updateMotion(delta)
            tryCollect()
        }
    }

    // The shadow is drawn slightly offset from the pickup itself.
    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(
            shadow,
            x - 2f,
            y + 2f,
            originX, originY,
            width, height,
            scaleX, scaleY,
            rotation,
        )
    }
}
