package app.ui.lootbox

import app.ui.LabeledButton
import app.ui.lootbox.OfferSlideAction.Companion.OFFER_SHIFT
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
) : OfferSlideAction(frame, claim, buy, label, 0f, -OFFER_SHIFT) {

    override fun remove(): Boolean {
        frame.isVisible = false
        claim.isVisible = false
        buy.isVisible = false
        label.isVisible = false
        // The offset is reset to zero, so a later OfferSlideAction, which stores x positions when
        // it is built, starts from the resting layout.
        placeAt(0f)
        return super.remove()
    }
}
