package app.cardanimation

import app.game.Tween
import app.ui.LevelPanelWithStars
import com.badlogic.gdx.math.Interpolation

class CardSlideWithReflection(card: LevelPanelWithStars, cardOnScreen: Boolean) : AbstractCardSlideAnimation(card, cardOnScreen) {
    private val card4 = card
    private val center = card4.stars.x + card4.stars.width / 2
    /**
     * The stars slide into a point 18 to the left of their centre, not straight into the centre.
     */
    private val reflectionMotion = Tween(center - 18, center, Interpolation.sineIn)
    private val reflectionShift = Tween(card4.stars.width, 0f, Interpolation.sineIn)

    override fun applyInterpolation() {
        super.applyInterpolation()
        if(card4.isDisabled) return
        card4.stars.x = reflectionMotion.interpolate(progress)
        card4.stars.width = reflectionShift.interpolate(progress)
    }
}
