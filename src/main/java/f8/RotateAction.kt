package f8

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.AtlasButton
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align

/**
 * Turns a menu button by [angle] degrees about its centre while moving it [angle] units sideways
 * (90 is one screen width), so the buttons of one page roll out and those of the other roll in.
 * Input is off while it turns and back on once it stops, which is how the buttons of the page now
 * shown become pressable. Once it stops the button rests upright: it is drawn unturned then (its
 * transform is off), and its touch area follows its rotation, so the two stay in one place.
 */
class RotateAction(private val button: AtlasButton, angle: Float) : TimedAction(30f) {
    /**
     * Both tweens start from the button's position and rotation at construction. For example, with
     * angle 90, x goes from 0 to 90 and reaches 45 halfway, since smooth is symmetric.
     */
    private val mover = Tween(button.x, button.x + angle, Interpolation.smooth)
    private val turner = Tween(button.rotation, button.rotation + angle, Interpolation.smooth)

    init {
        button.setOrigin(Align.center)
        // Input stays off until remove().
        button.setAnimating(true)
    }

    override fun applyInterpolation() {
        button.x = mover.interpolate(progress)
        button.rotation = turner.interpolate(progress)
    }

    override fun remove(): Boolean {
        // Sets 0, not the tween's end value, so the button rests upright and its touch area
        // matches how it is drawn.
        button.rotation = 0f
        button.setAnimating(false)
        return super.remove()
    }

    /**
     * Runs the turn in [group] (the menu's UI group, which acts every frame).
     */
    fun applyTo(group: Group) = addToGroup(group)
}
