package app.ui.lootbox

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LabeledButton
import app.ui.lootbox.ButtonsHideAction.Companion.OFFER_FRAMES
import app.ui.lootbox.ButtonsHideAction.Companion.OFFER_SHIFT
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Actor
import ui.label.TextLabel

/**
 * Brings the loot box offer (frame, claim and buy buttons and their hint) back in from the right
 * once no box is left to open; the buttons take touches again when it settles.
 */
class ButtonsRevealAction(
    private val frame: Actor,
    private val claim: LabeledButton,
    private val buy: LabeledButton,
    private val label: TextLabel
) : TimedAction(OFFER_FRAMES) {
    private val frameX = frame.x
    private val claimX = claim.x
    private val buyX = buy.x
    private val labelX = label.x / TextLabel.SCALE
    private val shift = Tween(OFFER_SHIFT, 0f, Interpolation.smooth)

    init {
        claim.setAnimating(true)
        buy.setAnimating(true)
        applyInterpolation()
    }

    override fun applyInterpolation() {
        val dx = shift.interpolate(progress)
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
}
