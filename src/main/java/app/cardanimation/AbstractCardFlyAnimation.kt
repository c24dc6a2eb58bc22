package app.cardanimation

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LevelPanel
import game.screens.MainGame
import k1.d_2
import n1.i_2

/**
 * Moves a card back into place over 30 steps; input is disabled until it finishes.
 */
abstract class AbstractCardFlyAnimation (private val card: LevelPanel,
                                         startX: Float, endX: Float, startY: Float, endY: Float, secondEndY: Float, endWidthChange: Float, cardOffScreen: Boolean) : TimedAction(30f) {
    private val xMotion = Tween(startX, endX, d_2.z)
    private val yMotion = Tween(startY, endY, d_2.z)
    private val xShift = Tween(card.scaleFactor / 2, 0f, d_2.z)
    private val yShift = Tween(0f, secondEndY, d_2.z)
    private val widthChange = Tween(0f, endWidthChange, d_2.z)
    private val alphaChange = Tween(0f, 1f, d_2.z)

    /**
     * Every part is put at its start value and collapsed to zero size before the first frame, so
     * nothing flashes at full size.
     */
    init {
        card.s0(i_2.disabled)
        card.v0(xMotion.start)
        card.icon.v0(yMotion.start)
        card.group.v0(xShift.start)
        card.u0(0f)
        card.icon.u0(0f)
        card.group.p0(0f)

        if (cardOffScreen) MainGame.uiStyleQuebecTwo?.play()
    }

    override fun updateFrame() {
        card.v0(xMotion.interpolate(progress))
        card.u0(yShift.interpolate(progress))

        // While s1() holds, only the card itself is animated and its inner parts are left as they
        // are.
        if (!card.s1()) {
            card.icon.v0(yMotion.interpolate(progress))
            card.icon.u0(widthChange.interpolate(progress))
            card.group.v0(xShift.interpolate(progress))
            card.group.p0(alphaChange.interpolate(progress))
        }
    }

    override fun onFinished(): Boolean {
        // Input is enabled again only once the whole flight has finished.
        card.s0(i_2.enabled)
        return super.onFinished()
    }
}
