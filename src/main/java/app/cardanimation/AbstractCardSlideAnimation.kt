/*
 * Shrinks a level card to zero width about its own centre over 30 units with sineIn easing, the
 * reverse of the fly animation. Every start value is read from the card's layout when the action
 * is built, so the card must already be placed. The constructor blocks touch and can play the
 * disappearing sound.
 */
package app.cardanimation

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LevelPanel
import game.screens.MainGame
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Touchable

abstract class AbstractCardSlideAnimation(private val card: LevelPanel, playSound: Boolean) : TimedAction(30f) {
    /**
     * Ends at the old centre: x 100 with width 80 moves to 140 while the width tweens to 0.
     */
    private val cardX = Tween(
        card.x,
        card.x + card.width / 2,
        Interpolation.sineIn
    )
    private val iconX = Tween(
        card.icon.x,
        card.icon.x + card.icon.width / 2,
        Interpolation.sineIn
    )
    private val groupX = Tween(0f, card.scaleFactor / 2, Interpolation.sineIn)
    private val cardWidth = Tween(card.width, 0f, Interpolation.sineIn)
    private val iconWidth = Tween(
        card.icon.width,
        0f,
        Interpolation.sineIn
    )
    private val groupScaleX = Tween(1f, 0f, Interpolation.sineIn)

    init {
        card.touchable = Touchable.disabled

        if (playSound) MainGame.cardDisappearSound?.play()
    }

    override fun applyInterpolation() {
        card.x = cardX.interpolate(progress)
        card.width = cardWidth.interpolate(progress)

        if (!card.isDisabled) {
            card.icon.x = iconX.interpolate(progress)
            card.icon.width = iconWidth.interpolate(progress)
            card.group.x = groupX.interpolate(progress)
            card.group.scaleX = groupScaleX.interpolate(progress)
        }
    }
}
