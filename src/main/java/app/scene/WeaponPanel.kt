/*
 * Base for weapon upgrade panels. At construction it reads the weapon's stat keys and current
 * params, wires statsButton so that holding it selects the cards, and starts ButtonSwingOutAnim on
 * the button. chooseCard closes the panel, runs ButtonSwingInAnim and slides every card out.
 * showLockedCard shows the locked notice, shakes the card and plays the error sound.
 */
package app.scene

import app.weapon.ProjectileParams
import app.anim.ViewClosingAction
import app.cardanimation.CardShakeAnimation
import app.cardanimation.CardSlideWithReflection
import dice.ButtonSwingInAnim
import dice.ButtonSwingOutAnim
import app.progression.TextKey
import app.progression.WeaponType
import app.ui.BottomButton
import app.ui.LevelPanelWithStars
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame
import ui.label.CenterTextLabel

abstract class WeaponPanel(
    private val weapon: WeaponType
) : StatCardPanel() {

    val offsetsX: Array<Float> = arrayOf(0f, 44f, 22f)
    val offsetsY: Array<Float> = arrayOf(60f, 60f, 0f)
    val anchors: Array<Float> = arrayOf(368f, 1072f, (240 * 3).toFloat())
    val stats: Array<TextKey> = weapon.statKeys()
    /**
     * Read once at construction, so later changes to the live weapon are not picked up.
     */
    val params: ProjectileParams = weapon.getWeaponParams()

    /**
     * Uses x and y as they stand when this initializer runs, which is after StatCardPanel's init
     * has placed the panel.
     */
    final override val statsButton = BottomButton(x - 22, y + 18)

    init {
        // Pressing selects the cards and releasing deselects them.
        statsButton.setOnPressRelease({ setCardsSelected(true) }, { setCardsSelected(false) })
        ButtonSwingOutAnim(statsButton).start()
    }

    private fun slideCardsOut() {
        cards.forEach {
            // The cast throws ClassCastException for any card that is not a LevelPanelWithStars.
            // indexOf makes only the first equal entry count as first.
            it as LevelPanelWithStars
            val first = cards.indexOf(it) == 0
            CardSlideWithReflection(it, first).start()
        }
    }

    override fun setCardsSelected(selected: Boolean) {
        cards.forEach {
            // Cards with a hidden icon stay unselected.
            if (it.icon.isVisible) it.setSelected(selected)
        }
    }

    open fun chooseCard(index: Int) {
        ViewClosingAction(this, 34f).start()
        ButtonSwingInAnim(statsButton).start()
        slideCardsOut()
    }

    fun showLockedCard(card: LevelPanelWithStars) {
        CenterTextLabel(
            Vector2(0f, 90f),
            MainGame.controller.getText(TextKey.UPGRADE_LOCKED),
            4f
        ).addToGroup(MainGame.stageScreen.textGroup)
        CardShakeAnimation(card).start()
        MainGame.errorSound?.play()

    }
}
