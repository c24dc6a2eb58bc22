/*
 * Flings a texture from a start point to a random landing spot over 60 frames, drawing it itself
 * at double size. Three tweens share the action's progress: x moves linearly, y with swingIn, and
 * rotation with slowFast.
 */
package app.anim2

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Align

class SpinningDebrisActor(
    private val texture: TextureRegion,
    start: Vector2,
) : TimedAction(60f) {

    private val target: Vector2
    private val horizontalMover: Tween
    private val verticalMover: Tween
    private val spinner: Tween

    init {

        // Target x is within 80 of start x; target y is between -40 and -10 regardless of start.
        target = Vector2(
            start.x + MathUtils.random(-80f, 80f),
            MathUtils.random(-10f, -40f)
        )

        horizontalMover = Tween(start.x, target.x, Interpolation.linear)
        verticalMover = Tween(start.y, target.y, Interpolation.swingIn)
        // Final rotation equals target x, e.g. 300 degrees for a target x of 300.
        spinner = Tween(0f, target.x, Interpolation.slowFast)

        setBounds(start.x, start.y, texture.regionWidth * 2f, texture.regionHeight * 2f)
        setOrigin(Align.center)
    }

    override fun applyInterpolation() {
        setX(horizontalMover.interpolate(progress))
        setY(verticalMover.interpolate(progress))
        rotation = spinner.interpolate(progress)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    }
}
