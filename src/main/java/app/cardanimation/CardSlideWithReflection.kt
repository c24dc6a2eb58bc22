/*
 * Slide animation for a panel with stars that also collapses the stars to zero width.
 */
package app.cardanimation

import app.game.Tween
import app.ui.LevelPanelWithStars
import com.badlogic.gdx.math.Interpolation

class CardSlideWithReflection(private val card: LevelPanelWithStars, playSound: Boolean) : AbstractCardSlideAnimation(card, playSound) {
    private val center = card.stars.x + card.stars.width / 2
    /**
     * The stars move toward their centre starting 18 units left of it, not from their current x.
     */
    private val starsX = Tween(center - 18, center, Interpolation.sineIn)
    private val starsWidth = Tween(card.stars.width, 0f, Interpolation.sineIn)

    override fun applyInterpolation() {
        super.applyInterpolation()
        if(card.isDisabled) return
        card.stars.x = starsX.interpolate(progress)
        card.stars.width = starsWidth.interpolate(progress)
    }
}
