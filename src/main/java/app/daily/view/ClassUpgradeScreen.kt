/*
 * Shows one character class at a time in a frame, lets the player step through all CharacterType
 * values with arrow buttons, and spends coins to raise the selected class's level. Every change of
 * selection or level goes through moveSelection, which picks the class, recomputes its power value
 * and upgrade cost, then rewrites the icon and all three labels. A purchase changes the wallet,
 * the class level and the saved MainGame.powerUps entry before refreshing. Too few coins sends the
 * player to the coin dialog instead.
 */
package app.daily.view

import app.progression.CharacterType
import app.progression.PurchaseState
import app.progression.TextKey
import app.ui.AtlasButton
import app.ui.DisabledButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import app.ui.upgrade.TextureFrameActor
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import ui.label.TextLabel
import kotlin.math.pow

class ClassUpgradeScreen : BaseScreen() {

    private val frameSprite = TextureActor(8f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))
    private val classIcon = TextureActor(34f, 91f, MainGame.atlasUIMenu.findRegion(CharacterType.NOVICE.pathTexture))
    private val coinIcon = TextureFrameActor(30f, 56f, MainGame.atlasUIGeneral.findRegion("icon_coin"))
    private val leftButton = AtlasButton(10f, 90f, MainGame.atlasUIMenu, "button_left", MainGame.buttonArrowSound)
    private val rightButton = AtlasButton(54f, 90f, MainGame.atlasUIMenu, "button_right", MainGame.buttonArrowSound)
    private val upgradeButton = DisabledButton(34f, 36f, MainGame.atlasUIMenu, "button_upgrade")
    private val backButton = SmallTextButton(17f, 4f, MainGame.controller.getText(TextKey.BACK))
    private val levelLabel = TextLabel(14f, 82f, 62f, 6f, "", MainGame.label48Params)
    private val valueLabel = TextLabel(14f, 66f, 62f, 14f, "", MainGame.label30Params)
    private val costLabel = TextLabel(38f, 58f, 14f, 4f, "", MainGame.label36Params)
    /**
     * Class level times talentPerLevel, rounded through context.round with 3; recomputed on each
     * selection change and read only by valueText.
     */
    private var powerValue = 0f
    /**
     * Price of the next level for the selected class; only updateButtons writes it, and only while
     * the upgrade is offered.
     */
    private var upgradeCost = 0
    private val classCount = CharacterType.values().size
    private var currentClass = CharacterType.WARRIOR
    /**
     * Index into CharacterType.values(); moveSelection keeps it between 0 and classCount - 1 and
     * derives currentClass from it, so the WARRIOR start value is replaced on the first refresh.
     */
    private var selectedIndex = 0

    init {
        valueLabel.setWrap(true)

        leftButton.setOnClick {
            moveSelection { index -> index - 1 }
        }
        rightButton.setOnClick {
            moveSelection { index -> index + 1 }
        }

        upgradeButton.setOnClick {
            tryUpgrade()
        }

        backButton.setOnClick {
            transitionTo(MainGame.menuScreen.powerUpsScreen())
        }
    }

    private fun coinIconX(): Float {
        // Moves the coin icon left by 1.6 units per counted digit of the cost, so it keeps pace
        // with a widening cost label; a count of 3 gives x = 35 - 4.8 = 30.2.
        return 35f - MainGame.context.getDigitCount(upgradeCost) * 1.6f
    }

    // Cost doubles with every level, starting at 200.
    private fun costForLevel(level: Int): Int {
        // Level 0 costs 1 * 200 = 200, level 2 costs 4 * 200 = 800, and level 4 costs 16 * 200 =
        // 3200.
        return 2f.pow(level).toInt() * 200
    }

    private fun updateButtons(level: Int) {
        // The upgrade is offered only below level 5 and only for a purchased class, so a locked
        // class gets a disabled button and no visible cost.
        val showUpgrade = level != 5 && !isLocked()
        coinIcon.isVisible = showUpgrade
        costLabel.isVisible = showUpgrade
        upgradeButton.isDisabled = !showUpgrade

        // When the upgrade is hidden, upgradeCost keeps the value from the previous selection,
        // so the cost label and coin offset may show that older number.
        if (showUpgrade) {
            upgradeCost = costForLevel(level)
        }
    }

    private fun isLocked() : Boolean {
        return currentClass.state != PurchaseState.PURCHASED
    }

    private fun valueText(): String {

        // Locked classes show no description at all.
        return if(currentClass.state == PurchaseState.PURCHASED) {
            val scaledPowerValue =
                when(currentClass) {
                    CharacterType.VAMPIRE -> {
                        powerValue
                    }
                    else -> {
                        powerValue * 100f
                    }
                }
            // The format string gets two arguments, the scaled value and five times it, for
            // example 12.5 and 62.5.
            String.format(
                currentClass.descriptionFormat,
                scaledPowerValue,
                scaledPowerValue * 5
            )
        } else {
            ""
        }
    }

    private fun levelText(): String {
        return if(currentClass.state == PurchaseState.PURCHASED) {
            String.format(MainGame.controller.getText(TextKey.POWER_UP_LEVEL), currentClass.level())
        } else {
            // A locked class shows its 1-based position in place of a level, so selectedIndex 2
            // prints 3.???.
            String.format("%d.???", selectedIndex + 1)
        }
    }

    private fun refresh() {
        // Re-runs the whole update with the index unchanged, so after a level change the icon,
        // cost and labels match the new state.
        moveSelection { it }
    }

    private fun moveSelection(selector: (Int) -> Int) {
        selectedIndex = selector(selectedIndex)
        // Wraps at both ends: stepping left from 0 selects the last class, and stepping right past
        // the last selects index 0.
        if (selectedIndex < 0) {
            selectedIndex = classCount - 1
        } else if (selectedIndex >= classCount) {
            selectedIndex = 0
        }

        currentClass = CharacterType.values()[selectedIndex]
        powerValue = MainGame.context.round(currentClass.level() * currentClass.talentPerLevel(), 3)
        // This must run before the coin position and cost label below, because both read the
        // upgradeCost it sets.
        updateButtons(currentClass.level())
        // Locked classes use the region named by pathTexture with a _locked suffix.
        classIcon.setTexture(when(currentClass.state) {
            PurchaseState.PURCHASED -> {
                MainGame.atlasUIMenu.findRegion(currentClass.pathTexture)
            }
            else -> {
                MainGame.atlasUIMenu.findRegion("${currentClass.pathTexture}_locked")
            }
        })
        coinIcon.x = coinIconX()
        costLabel.setText(" $upgradeCost")
        levelLabel.setText(levelText())
        valueLabel.setText(valueText())
    }

    private fun upgradeClass(cost: Int, selector: (Int) -> Int) {
        // cost is signed; tryUpgrade passes the negative upgrade cost, so adding it takes coins
        // away.
        MainGame.menuScreen.getWallet().addCoins(cost)
        currentClass.setLevel(selector(currentClass.level()))
        // The new level is stored under the enum constant's name, and refresh then prices the
        // following level.
        MainGame.powerUps.putInt(currentClass.name, currentClass.level())
        refresh()
    }

    private fun openBuyDialog() {
        val coinDialog = MainGame.menuScreen.getCoinDialog()
        transitionTo(coinDialog)
        // The dialog is given the shortfall: the cost minus the amount held in
        // MainGame.coins.
        coinDialog.showNotEnoughCoins(upgradeCost - MainGame.coins)
        // The return target is set to classesScreen after the shortfall has been shown.
        coinDialog.returnTo = MainGame.menuScreen.classesScreen()
    }

    private fun tryUpgrade() {
        // The same coins value is compared with the cost here and decides between buying and
        // opening the coin dialog.
        if(MainGame.coins >= upgradeCost) {
            upgradeClass(-upgradeCost) { it + 1 }
            // The sound plays only when upgradeSound is not null.
            MainGame.upgradeSound?.play()
        }else {
            openBuyDialog()
        }
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        // In scene2d, children are drawn in the order they are added, so the frame goes first and
        // is drawn beneath the icon and buttons.
        frameSprite.addToGroup(groupUI)
        classIcon.addToGroup(groupUI)
        leftButton.addToGroup(groupUI)
        rightButton.addToGroup(groupUI)
        upgradeButton.addToGroup(groupUI)
        // The back button is added to both groups, its graphic to groupUI and its text to
        // groupText.
        backButton.addToGroups(groupUI, groupText)
        coinIcon.addToGroup(groupUI)
        levelLabel.addToGroup(groupText)
        valueLabel.addToGroup(groupText)
        costLabel.addToGroup(groupText)
        // refresh comes last, so the labels and icon show the current selection once every actor
        // is in place.
        refresh()
    }

    override fun isEnabled() = true

    override fun dispose(): Boolean {
        // Each actor is removed from its parent group before the base class disposes, and
        // super.dispose's result is returned unchanged.
        frameSprite.remove()
        classIcon.remove()
        leftButton.remove()
        rightButton.remove()
        upgradeButton.remove()
        backButton.remove()
        coinIcon.remove()
        levelLabel.remove()
        valueLabel.remove()
        costLabel.remove()
        return super.dispose()
    }
}
