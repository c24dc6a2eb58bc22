/*
 * Grows a level card from zero width at its starting x to full width at its ending x over a
 * 30-unit timed action, with sineOut easing on every value. The constructor snaps the card, its
 * icon and its group to their start values, blocks touch and can play the appearing sound. Each
 * applyInterpolation then sets positions and widths from progress, and remove restores touch
 * before handing off to TimedAction.
 */
package app.cardanimation

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LevelPanel
import game.screens.MainGame
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Touchable

abstract class AbstractCardFlyAnimation (private val card: LevelPanel,
                                         startX: Float, endX: Float, iconStartX: Float, iconEndX: Float, endWidth: Float, iconEndWidth: Float, playSound: Boolean) : TimedAction(30f) {
    private val cardX = Tween(startX, endX, Interpolation.sineOut)
    private val iconX = Tween(iconStartX, iconEndX, Interpolation.sineOut)
    /**
     * The group starts offset by half of scaleFactor and slides to 0 while its scaleX grows from 0
     * to 1.
     */
    private val groupX = Tween(card.scaleFactor / 2, 0f, Interpolation.sineOut)
    private val cardWidth = Tween(0f, endWidth, Interpolation.sineOut)
    private val iconWidth = Tween(0f, iconEndWidth, Interpolation.sineOut)
    private val groupScaleX = Tween(0f, 1f, Interpolation.sineOut)

    init {
        card.touchable = Touchable.disabled
        card.x = cardX.start
        card.icon.x = iconX.start
        card.group.x = groupX.start
        card.width = 0f
        card.icon.width = 0f
        card.group.scaleX = 0f

        if (playSound) MainGame.cardAppearSound?.play()
    }

    override fun applyInterpolation() {
        card.x = cardX.interpolate(progress)
        card.width = cardWidth.interpolate(progress)

        // While isDisabled holds, only the card itself is animated and its inner parts are left as they
        // are.
        if (!card.isDisabled) {
            card.icon.x = iconX.interpolate(progress)
            card.icon.width = iconWidth.interpolate(progress)
            card.group.x = groupX.interpolate(progress)
            card.group.scaleX = groupScaleX.interpolate(progress)
        }
    }

    override fun remove(): Boolean {
        // Touch input is enabled again only here, so the card stays untouchable until the action
        // is removed.
        card.touchable = Touchable.enabled
        return super.remove()
    }
}
