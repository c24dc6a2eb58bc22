package app.ui.lootbox

import app.ui.LabeledButton
import app.ui.lootbox.OfferSlideAction.Companion.OFFER_SHIFT
import com.badlogic.gdx.scenes.scene2d.Actor
import ui.label.TextLabel

/**
 * Brings the loot box offer (frame, claim and buy buttons and their hint) back in from the right
 * once no box is left to open; the buttons take touches again when it settles.
 */
class ButtonsRevealAction(
    frame: Actor,
    claim: LabeledButton,
    buy: LabeledButton,
    label: TextLabel
) : OfferSlideAction(frame, claim, buy, label, OFFER_SHIFT, 0f) {

    init {
        // The offer jumps to the slide's starting offset at once, so it is not drawn at its
        // resting x before the first tick.
        applyInterpolation()
    }
}
