/*
 * Concrete slide animation for a small level panel that adds nothing to the base.
 */
package app.cardanimation

import app.ui.SmallLevelPanel

class CardSlideInAnimation(card: SmallLevelPanel, playSound:Boolean):AbstractCardSlideAnimation(card, playSound) {
}
