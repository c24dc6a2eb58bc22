/*
 * Drops the joystick from its current y to minus its own height on a swing-in curve over 30
 * frames, with touch disabled from construction; JoystickSwingOutAction turns it back on.
 */
package ui.action2

import app.actor.effect.TimedAction
import app.game.Tween
import app.hud.JoystickActor
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Touchable

class JoystickSwingInAction(
    private val joystick: JoystickActor
) : TimedAction(30f) {

    private val swingInterp = Tween(joystick.y, -joystick.height, Interpolation.swingIn)

    init {
        joystick.touchable = Touchable.disabled
    }

    override fun applyInterpolation() {
        joystick.y = swingInterp.interpolate(progress)
    }

}
