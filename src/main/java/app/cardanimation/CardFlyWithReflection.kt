/*
 * Runs the fly animation on a panel with stars and grows the stars as well, from zero width at
 * their centre to their current layout.
 */
package app.cardanimation

import app.game.Tween
import app.ui.LevelPanelWithStars
import com.badlogic.gdx.math.Interpolation

class CardFlyWithReflection(private val card: LevelPanelWithStars, playSound: Boolean) : AbstractCardFlyAnimation(card, card.x + card.width / 2, card.x, card.icon.x + card.icon.width / 2, card.icon.x, card.width, card.icon.width, playSound) {
    private val starsX =
        Tween(
            card.stars.x + card.stars.width / 2,
            card.stars.x,
            Interpolation.sineOut
        )
    private val starsWidth = Tween(
        0f,
        card.stars.width,
        Interpolation.sineOut
    )

    init {
        // The base init has already placed the card, so only the stars need snapping to their
        // start before the first frame.
        card.stars.x = starsX.start
        card.stars.width = starsWidth.start
    }

    override fun applyInterpolation() {
       super.applyInterpolation()
        // When isDisabled holds, the stars are left untouched, the same as the other inner parts.
        if (card.isDisabled) return
        card.stars.x = starsX.interpolate(progress)
        card.stars.width = starsWidth.interpolate(progress)
    }
}
