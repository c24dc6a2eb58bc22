package app.ui.lootbox

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LabeledButton
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Actor
import ui.label.TextLabel

/**
 * Slides the loot box offer (frame, claim and buy buttons and their hint) out to the left, as the
 * box coming in pushes it away, then hides it and puts it back in place for [ButtonsRevealAction].
 */
class ButtonsHideAction(
    private val frame: Actor,
    private val claim: LabeledButton,
    private val buy: LabeledButton,
    private val label: TextLabel
) : TimedAction(OFFER_FRAMES) {
    private val frameX = frame.x
    private val claimX = claim.x
    private val buyX = buy.x
    private val labelX = label.x / TextLabel.SCALE
    private val shift = Tween(0f, -OFFER_SHIFT, Interpolation.smooth)

    init {
        claim.setAnimating(true)
        buy.setAnimating(true)
    }

    override fun applyInterpolation() {
        val dx = shift.interpolate(progress)
        frame.x = frameX + dx
        claim.x = claimX + dx
        buy.x = buyX + dx
        label.x = labelX + dx
    }

    override fun remove(): Boolean {
        frame.isVisible = false
        claim.isVisible = false
        buy.isVisible = false
        label.isVisible = false
        frame.x = frameX
        claim.x = claimX
        buy.x = buyX
        label.x = labelX
        claim.setAnimating(false)
        buy.setAnimating(false)
        return super.remove()
    }

    companion object {
        /** Frames of an offer slide, as long as the boxes' own slides. */
        const val OFFER_FRAMES = 40f

        /** One screen width (UI units). */
        const val OFFER_SHIFT = 90f
    }
}
