/*
 * Counterpart of JoystickSwingInAction: it starts from wherever the joystick currently sits, and
 * touch is enabled at construction, so the joystick accepts input while still moving.
 */
package ui.action2

import app.actor.effect.TimedAction
import app.game.Tween
import app.hud.JoystickActor
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Touchable

/**
 * Raises the joystick to y equal to its restY over 30 frames.
 */
class JoystickSwingOutAction(
    private val joystick: JoystickActor
) : TimedAction(30f) {

    private val swingInterp = Tween(joystick.y, joystick.restY, Interpolation.swingOut)

    init {
        joystick.touchable = Touchable.enabled
    }

    override fun applyInterpolation() {
        joystick.y = swingInterp.interpolate(progress)
    }

}
