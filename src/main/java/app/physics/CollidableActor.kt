package app.physics

import com.badlogic.gdx.math.Circle
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Align

/**
 * An actor that needs a collision circle.
 */
abstract class CollidableActor : Actor() {

    /**
     * Collision circle for this actor.
     */
    val collisionBox = Circle(0f, 0f, 0f)

    /**
     * Center of the collision circle: the actor's position plus its origin.
     */
    val position = Vector2()

    /**
     * Set the size of this actor and center its origin.
     */
    open fun placeAt(width: Float, height: Float) {
        // Size must be set before the origin is centred, because the centre is computed from the
        // current size.
        setSize(width, height)
        setOrigin(Align.center)
    }

    /**
     * @return Whether this actor is collided with another collision circle.
     */
    fun collidesWith(otherCollision: Circle) = collisionBox.overlaps(otherCollision)

    /**
     * Place the collision circle on [position], with the origin's y offset as radius.
     */
    fun syncCollisionBox() {
        // Radius is originY, which placeAt makes half the height, so a 32-tall actor gets radius
        // 16.
        collisionBox.set(position.x, position.y, originY)
    }

    /**
     * Move this actor to a position, and center the collision box on the actor's origin.
     */
    fun moveTo(x: Float, y: Float) {
        // position must be updated before the circle is moved, since the circle copies it.
        setPosition(x, y)
        // Centre is position plus origin; at (10, 10) with origin (8, 8) it becomes (18, 18).
        position.set(x + originX, y + originY)
        collisionBox.setPosition(position.x, position.y)
    }

    /**
     * Centres the origin on the size already set and gives the collision circle the origin's y
     * offset as radius, as [syncCollisionBox] does; [moveTo] then places the circle.
     */
    fun centerOrigin() {
        setOrigin(Align.center)
        collisionBox.radius = originY
    }

    /**
     * Keeps [position] and the collision circle on the actor when it is moved by setPosition,
     * setX/setY or moveBy rather than [moveTo].
     */
    override fun positionChanged() {
        position.set(x + originX, y + originY)
        collisionBox.setPosition(position.x, position.y)
    }
}
