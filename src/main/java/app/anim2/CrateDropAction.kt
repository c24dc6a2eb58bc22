package app.anim2

import app.actor.effect.InterpolatedActor
import app.ui.CrateButton
import com.badlogic.gdx.utils.Align

/**
 * Animate the crate, keeping it flagged as animating meanwhile.
 */
class CrateDropAction(private val crate: CrateButton) : InterpolatedActor(crate, 40f) {

    init {
        // Origin must be centred before the interpolation runs, so it happens around the crate's
        // middle.
        crate.setOrigin(Align.center)
        crate.setAnimating(true)
    }

    override fun remove(): Boolean {
        crate.setAnimating(false)
        return super.remove()
    }
}
