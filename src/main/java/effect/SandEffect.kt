package effect

import app.actor.effect.DelayedActor
import game.screens.MainGame
import app.game.SpriteAnimation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Vector2

class SandEffect(
    private val animation: SpriteAnimation,
    position: Vector2,
    rotation: Float
) : DelayedActor() {

    /**
     * Set only once in init, so it keeps the spawn point even if the actor later moves.
     */
    private val spawnPoint = Vector2()

    init {
        setSize(animation.frameWidth.toFloat(), animation.frameHeight.toFloat())
        setZIndex(1)
        // The origin is subtracted here and added back for spawnPoint, so spawnPoint equals the given
        // position.
        setPosition(position.x - originX, position.y - originY)
        setRotation(rotation)
        // Set once here and never moved after, unlike x and y.
        spawnPoint.set(x + originX, y + originY)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(
            animation.keyFrame, x, y,
            originX, originY, width, height, scaleX, scaleY, rotation
        )
    }

    override fun advance(delta: Float) {
        if (animation.isFinished) {
            // once the animation is over, the sprite is removed when its centre passes the bounds check
            if (MainGame.context.isOutsideViewScaled(spawnPoint, originX, originY, 1f)) {
                remove()
            }
        } else {
            // Advances only until finished, after which only the removal check runs each tick.
            animation.updateOnce(delta)
        }
    }
}
