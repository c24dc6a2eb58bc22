package app.ui.lootbox

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LabeledButton
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Actor
import ui.label.TextLabel

/**
 * Slides the loot box offer (frame, claim and buy buttons and their hint) sideways by an offset
 * that runs [from] to [to] UI units; the buttons take no touches while it moves.
 */
abstract class OfferSlideAction(
    private val frame: Actor,
    private val claim: LabeledButton,
    private val buy: LabeledButton,
    private val label: TextLabel,
    from: Float,
    to: Float
) : TimedAction(OFFER_FRAMES) {
    /**
     * Resting positions are read once, here. placeAt offsets from them, so build this action only
     * while the offer is at rest.
     */
    private val frameX = frame.x
    private val claimX = claim.x
    private val buyX = buy.x
    private val labelX = label.x / TextLabel.SCALE
    private val shift = Tween(from, to, Interpolation.smooth)

    init {
        claim.setAnimating(true)
        buy.setAnimating(true)
    }

    /**
     * A hide runs dx from 0 to -90, and a reveal from 90 to 0.
     */
    override fun applyInterpolation() = placeAt(shift.interpolate(progress))

    /** Puts the offer at its start position plus [dx]. */
    protected fun placeAt(dx: Float) {
        frame.x = frameX + dx
        claim.x = claimX + dx
        buy.x = buyX + dx
        label.x = labelX + dx
    }

    override fun remove(): Boolean {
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
