package ui.action2

import app.actor.effect.InterpolatedActor
import app.ui.upgrade.TextureActor
import app.ui2.TexturedKnob
import com.badlogic.gdx.math.Interpolation

/**
 * Grows the image in over 60 frames with a swing-out curve, then reveals both bars once it
 * settles.
 */
class FlashBarsAction(
    private val flashBar: TexturedKnob,
    private val healthBar: TexturedKnob,
    image: TextureActor
) : InterpolatedActor(image, 60f, Interpolation.swingOut) {

    init {
        image.isVisible = true
    }

    override fun remove(): Boolean {
        flashBar.isVisible = true
        healthBar.isVisible = true
        // Both bars are shown only after the swing ends, and each is set from its own maxValue.
        flashBar.setValue(flashBar.maxValue)
        healthBar.setValue(healthBar.maxValue)

        return super.remove()
    }
}
