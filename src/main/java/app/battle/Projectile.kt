package app.battle

import app.game.SpriteAnimation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import app.physics.CollidableActor
import game.screens.MainGame

/**
 * A boss shot: it leaves [spawnCenter] along [direction] turned by [spreadAngle] degrees, flies
 * [speed] units a frame, hurts the player it touches by [damage] and then plays its disappearing
 * animation; a shot that leaves the area around the player is dropped. [radius] is the size of its
 * hit circle.
 */
abstract class Projectile(
    direction: Vector2,
    spawnCenter: Vector2,
    spreadAngle: Int,
    private val radius: Float
) : CollidableActor() {

    abstract val damage: Float

    abstract val speed: Float

    /**
     * The direction is copied before nor() and the rotation, so the caller's vector is unchanged.
     * A zero direction stays zero and the shot never moves.
     */
    private val heading = direction.cpy().nor().rotateDeg(spreadAngle.toFloat())
    private val start = spawnCenter.cpy()
    private var hit = false

    abstract fun getAnimation(): SpriteAnimation

    abstract fun getShadowAnimation(): SpriteAnimation

    abstract fun getDeathAnimation(): SpriteAnimation

    abstract fun getDeathShadowAnimation(): SpriteAnimation

    /** Sizes the shot from its frames, puts it on its spawn point and adds it to [group]. */
    fun spawnIn(group: Group) {
        val animation = getAnimation()
        placeAt(animation.frameWidth.toFloat(), animation.frameHeight.toFloat())
        // The sprite faces the heading, 0 degrees pointing along +x.
        rotation = heading.angleDeg()
        // spawnCenter is the shot's centre; subtracting the origin gives the actor's position.
        moveTo(start.x - originX, start.y - originY)
        collisionBox.radius = radius
        group.addActor(this)
    }

    /** The shot has reached the player: it hurts and starts to disappear. */
    open fun hitPlayer() {
        MainGame.stageScreen.player.takeDamage(damage)
        hit = true
    }

    override fun act(delta: Float) {
        // A hit shot no longer moves or checks the player, so it hurts once, then leaves when its
        // death animation ends.
        if (hit) {
            getDeathAnimation().updateOnce(delta)
            if (getDeathAnimation().isFinished) remove()
            return
        }
        getAnimation().update(delta)
        moveTo(x + heading.x * speed, y + heading.y * speed)
        // The player check comes first, so a shot touching the player on the frame it leaves the
        // view still hits.
        if (MainGame.stageScreen.player.isHitBy(collisionBox)) {
            hitPlayer()
        } else if (MainGame.context.isOutsideView(position, originX, originY)) {
            remove()
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        val frames = if (hit) getDeathAnimation() else getAnimation()
        val shadows = if (hit) getDeathShadowAnimation() else getShadowAnimation()
        // The shadow frame follows the index of whichever animation plays, 2 left and 2 up.
        batch.draw(shadows.getKeyFrameAt(frames.frameIndex), x - 2f, y + 2f, originX, originY, width, height, scaleX, scaleY, rotation)
        batch.draw(frames.keyFrame, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    }
}
