package ui.action2

import app.actor.effect.InterpolatedActor
import app.ui.upgrade.TextureActor
import game.screens.MainGame
import com.badlogic.gdx.math.Interpolation

/**
 * Shrinks the image over 60 frames from scale 1 to 0 with a swing-in curve.
 */
class SwingInAction(image: TextureActor) :
    InterpolatedActor(image, 60f, 1f, 0f, Interpolation.swingIn) {

    override fun remove(): Boolean {
        // The stage panel becomes active only after the swing ends.
        MainGame.stageScreen.hud.setActive(true)

        return super.remove()
    }
}
