package app.cardanimation

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LevelPanel
import game.screens.MainGame
import k1.d_2
import n1.i_2

/**
 * The reverse of the fly animation: each part shrinks toward its own centre and fades out over 30
 * steps.
 */
abstract class AbstractCardSlideAnimation(private val card: LevelPanel, cardOnScreen: Boolean) : TimedAction(30f) {
    private val xMotion = Tween(
        card.L(),
        card.L() + card.K() / 2,
        d_2.y
    )
    private val yMotion = Tween(
        card.icon.L(),
        card.icon.L() + card.icon.K() / 2,
        d_2.y
    )
    private val xShift = Tween(0f, card.scaleFactor / 2, d_2.y)
    private val yShift = Tween(card.K(), 0f, d_2.y)
    private val widthChange = Tween(
        card.icon.K(),
        0f,
        d_2.y
    )
    private val alphaChange = Tween(1f, 0f, d_2.y)

    /**
     * Only input is disabled here; the start positions come from the tween start values.
     */
    init {
        card.s0(i_2.disabled)

        if (cardOnScreen) MainGame.uiStyleRomeoTwo?.play()
    }

    override fun updateFrame() {
        card.v0(xMotion.interpolate(progress))
        card.u0(yShift.interpolate(progress))

        if (!card.s1()) {
            card.icon.v0(yMotion.interpolate(progress))
            card.icon.u0(widthChange.interpolate(progress))
            card.group.v0(xShift.interpolate(progress))
            card.group.p0(alphaChange.interpolate(progress))
        }
    }
}
