/*
 * Slides a TextureActor and a ShineAction from where they stand at construction toward
 * endPosition, with both driven by the shared progress value that InterpolatedActor advances. When
 * the action is removed, the slot takes the moved texture and the moving actor is taken off.
 */
package app.anim2

import app.actor.effect.InterpolatedActor
import app.game.Tween
import app.ui.SimpleImage
import app.ui.upgrade.TextureActor
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import ui.action2.ShineAction

class StuffMoveAction(
    private val stuff: TextureActor,
    private val slot: SimpleImage,
    private val shine: ShineAction,
    endPosition: Vector2
) : InterpolatedActor(shine, 60f, 1f, 0f, Interpolation.sineIn) {
    /**
     * Start points are read once, here, so moving stuff or shine later does not change where the
     * tweens begin.
     */
    private val xTween = Tween(stuff.x, endPosition.x, Interpolation.smooth)
    private val yTween = Tween(stuff.y, endPosition.y, Interpolation.smooth)
    /**
     * The shine ends 32 units left of and below endPosition; for example, an end of (100, 200)
     * puts the shine at (68, 168).
     */
    private val shineXTween = Tween(shine.x, endPosition.x - 32f, Interpolation.smooth)
    private val shineYTween = Tween(shine.y, endPosition.y - 32f, Interpolation.smooth)
    override fun applyInterpolation() {
        // The superclass runs first, so progress is updated before any position is read from it.
        super.applyInterpolation()
        stuff.x = xTween.interpolate(progress)
        stuff.y = yTween.interpolate(progress)
        shine.x = shineXTween.interpolate(progress)
        shine.y = shineYTween.interpolate(progress)
    }

    override fun remove(): Boolean {
        // The slot gets the texture before stuff is detached, so the image lands in the slot as
        // the moving copy disappears.
        slot.setTexture(stuff.texture)
        stuff.remove()
        return super.remove()
    }
}
