/*
 * Concrete fly animation for a small level panel.
 */
package app.cardanimation

import app.ui.SmallLevelPanel

class CardFlyOutAnimation(card: SmallLevelPanel, startX: Float, endX: Float, iconStartX: Float, iconEndX: Float, endWidth: Float, iconEndWidth: Float, playSound: Boolean) : AbstractCardFlyAnimation(card, startX, endX, iconStartX, iconEndX, endWidth, iconEndWidth, playSound) {

    /**
     * Starts the card and the icon at their centres and ends at their current x and width, so the
     * panel opens outward from its middle.
     */
    constructor(card: SmallLevelPanel, playSound: Boolean) : this(card, card.x + card.width / 2, card.x, card.icon.x + card.icon.width / 2, card.icon.x, card.width, card.icon.width, playSound)
}
