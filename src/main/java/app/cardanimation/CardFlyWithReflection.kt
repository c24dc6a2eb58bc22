package app.cardanimation

import app.game.Tween
import app.ui.LevelPanelWithStars
import k1.d_2

/**
 * The stars part is animated along with the card, opening from its centre to full width.
 */
class CardFlyWithReflection(card: LevelPanelWithStars, cardOnScreen: Boolean) : AbstractCardFlyAnimation(card, card.L() + card.K() / 2, card.L(), card.icon.L() + card.icon.K() / 2, card.icon.L(), card.K(), card.icon.K(), cardOnScreen) {
    private val card3 = card
    private val reflectionMotion =
        Tween(
            card3.stars.L() + card3.stars.K() / 2,
            card3.stars.L(),
            d_2.z
        )
    private val reflectionShift = Tween(
        0f,
        card3.stars.K(),
        d_2.z
    )

    /**
     * Places the stars at their collapsed start before the first frame.
     */
    init {
        card3.stars.v0(reflectionMotion.start)
        card3.stars.u0(reflectionShift.start)
    }

    override fun updateFrame() {
       super.updateFrame()
        // When s1() holds, the stars are left untouched, the same as the other inner parts.
        if (card3.s1()) return
        card3.stars.v0(reflectionMotion.interpolate(progress))
        card3.stars.u0(reflectionShift.interpolate(progress))
    }
}
