package app.cardanimation

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LevelPanel
import game.screens.MainGame
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Touchable

/**
 * Moves a card back into place over 30 steps; input is disabled until it finishes.
 */
abstract class AbstractCardFlyAnimation (private val card: LevelPanel,
                                         startX: Float, endX: Float, startY: Float, endY: Float, secondEndY: Float, endWidthChange: Float, cardOffScreen: Boolean) : TimedAction(30f) {
    private val xMotion = Tween(startX, endX, Interpolation.sineOut)
    private val yMotion = Tween(startY, endY, Interpolation.sineOut)
    private val xShift = Tween(card.scaleFactor / 2, 0f, Interpolation.sineOut)
    private val yShift = Tween(0f, secondEndY, Interpolation.sineOut)
    private val widthChange = Tween(0f, endWidthChange, Interpolation.sineOut)
    private val alphaChange = Tween(0f, 1f, Interpolation.sineOut)

    /**
     * Every part is put at its start value and collapsed to zero size before the first frame, so
     * nothing flashes at full size.
     */
    init {
        card.touchable = Touchable.disabled
        card.x = xMotion.start
        card.icon.x = yMotion.start
        card.group.x = xShift.start
        card.width = 0f
        card.icon.width = 0f
        card.group.scaleX = 0f

        if (cardOffScreen) MainGame.cardAppearSound?.play()
    }

    override fun applyInterpolation() {
        card.x = xMotion.interpolate(progress)
        card.width = yShift.interpolate(progress)

        // While isDisabled holds, only the card itself is animated and its inner parts are left as they
        // are.
        if (!card.isDisabled) {
            card.icon.x = yMotion.interpolate(progress)
            card.icon.width = widthChange.interpolate(progress)
            card.group.x = xShift.interpolate(progress)
            card.group.scaleX = alphaChange.interpolate(progress)
        }
    }

    override fun remove(): Boolean {
        // Input is enabled again only once the whole flight has finished.
        card.touchable = Touchable.enabled
        return super.remove()
    }
}
