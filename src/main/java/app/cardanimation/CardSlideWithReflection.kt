package app.cardanimation

import app.game.Tween
import app.ui.LevelPanelWithStars
import k1.d_2

class CardSlideWithReflection(card: LevelPanelWithStars, cardOnScreen: Boolean) : AbstractCardSlideAnimation(card, cardOnScreen) {
    private val card4 = card
    private val center = card4.stars.L() + card4.stars.K() / 2
    /**
     * The stars slide into a point 18 to the left of their centre, not straight into the centre.
     */
    private val reflectionMotion = Tween(center - 18, center, d_2.y)
    private val reflectionShift = Tween(card4.stars.K(), 0f, d_2.y)

    override fun updateFrame() {
        super.updateFrame()
        if(card4.s1()) return
        card4.stars.v0(reflectionMotion.interpolate(progress))
        card4.stars.u0(reflectionShift.interpolate(progress))
    }
}
