/*
 * One-shot pulse that copies a directional projectile's bounds and rotation. It plays the body
 * animation once, with the tail frame kept on the same index as a shadow offset 2 left and 2 up.
 * It is removed when the body animation finishes.
 */
package app.effects

import app.actor.effect.DelayedActor
import app.game.SpriteAnimation
import app.weapon.sphere.DirectionalProjectile
import com.badlogic.gdx.graphics.g2d.Batch

class PulseEffect(projectile: DirectionalProjectile) : DelayedActor() {

    private val bodySprite = SpriteAnimation(projectile.bodyTexture, 9, 30.0f)
    private val tailSprite = SpriteAnimation(projectile.tailTexture, 9)

    init {
        setBounds(projectile.x, projectile.y, projectile.width, projectile.height)
        setZIndex(1)
        rotation = projectile.rotation
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(
            tailSprite.getKeyFrameAt(bodySprite.frameIndex),
            x - 2.0f, y + 2.0f, originX, originY, width, height, scaleX, scaleY, rotation
        )
        batch.draw(
            bodySprite.keyFrame,
            x, y, originX, originY, width, height, scaleX, scaleY, rotation
        )
    }

    override fun advance(delta: Float) {
        bodySprite.updateOnce(delta)
        if (bodySprite.isFinished) remove()
    }
}
