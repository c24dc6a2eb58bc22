package app.cardanimation

import app.game.Tween
import app.ui.LevelPanelWithStars
import com.badlogic.gdx.math.Interpolation

/**
 * The stars part is animated along with the card, opening from its centre to full width.
 */
class CardFlyWithReflection(card: LevelPanelWithStars, cardOnScreen: Boolean) : AbstractCardFlyAnimation(card, card.x + card.width / 2, card.x, card.icon.x + card.icon.width / 2, card.icon.x, card.width, card.icon.width, cardOnScreen) {
    private val card3 = card
    private val reflectionMotion =
        Tween(
            card3.stars.x + card3.stars.width / 2,
            card3.stars.x,
            Interpolation.sineOut
        )
    private val reflectionShift = Tween(
        0f,
        card3.stars.width,
        Interpolation.sineOut
    )

    /**
     * Places the stars at their collapsed start before the first frame.
     */
    init {
        card3.stars.x = reflectionMotion.start
        card3.stars.width = reflectionShift.start
    }

    override fun applyInterpolation() {
       super.applyInterpolation()
        // When isDisabled holds, the stars are left untouched, the same as the other inner parts.
        if (card3.isDisabled) return
        card3.stars.x = reflectionMotion.interpolate(progress)
        card3.stars.width = reflectionShift.interpolate(progress)
    }
}
