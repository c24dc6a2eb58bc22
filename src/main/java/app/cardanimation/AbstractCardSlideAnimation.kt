package app.cardanimation

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LevelPanel
import game.screens.MainGame
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Touchable

/**
 * The reverse of the fly animation: each part shrinks toward its own centre and fades out over 30
 * steps.
 */
abstract class AbstractCardSlideAnimation(private val card: LevelPanel, cardOnScreen: Boolean) : TimedAction(30f) {
    private val xMotion = Tween(
        card.x,
        card.x + card.width / 2,
        Interpolation.sineIn
    )
    private val yMotion = Tween(
        card.icon.x,
        card.icon.x + card.icon.width / 2,
        Interpolation.sineIn
    )
    private val xShift = Tween(0f, card.scaleFactor / 2, Interpolation.sineIn)
    private val yShift = Tween(card.width, 0f, Interpolation.sineIn)
    private val widthChange = Tween(
        card.icon.width,
        0f,
        Interpolation.sineIn
    )
    private val alphaChange = Tween(1f, 0f, Interpolation.sineIn)

    /**
     * Only input is disabled here; the start positions come from the tween start values.
     */
    init {
        card.touchable = Touchable.disabled

        if (cardOnScreen) MainGame.cardDisappearSound?.play()
    }

    override fun applyInterpolation() {
        card.x = xMotion.interpolate(progress)
        card.width = yShift.interpolate(progress)

        if (!card.isDisabled) {
            card.icon.x = yMotion.interpolate(progress)
            card.icon.width = widthChange.interpolate(progress)
            card.group.x = xShift.interpolate(progress)
            card.group.scaleX = alphaChange.interpolate(progress)
        }
    }
}
