/*
 * Moves a button from its current y to minus its height on a swing-out curve over 30 frames,
 * keeping it flagged as animating until removal.
 */
package ui.action2

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.SimpleImage
import com.badlogic.gdx.math.Interpolation

class MirrorButtonSwingOutAction(private val button: SimpleImage) : TimedAction(30f) {
    /**
     * Unlike ButtonSwingOutAction, the target is -height, not 0.
     */
    private val swingInterp = Tween(button.y, -button.height, Interpolation.swingOut)

    init {
        // Held pressed for the whole move, then released in remove.
        button.setAnimating(true)
    }

    override fun applyInterpolation() {
        button.y = swingInterp.interpolate(progress)
    }

    override fun remove(): Boolean {
        button.setAnimating(false)
        return super.remove()
    }
}
