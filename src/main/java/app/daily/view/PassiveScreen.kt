/*
 * Lets the player browse every PowerUp constant, buy its next level with coins, and sell a level
 * back for a refund. Each change of selection or level passes through moveSelection, which
 * recomputes the shown value, both costs, both coin positions and the labels. Upgrade and
 * downgrade share purchasePassive, which changes the wallet, sets the level, stores it in
 * MainGame.powerUps and refreshes. An upgrade without enough coins opens the coin dialog, which
 * returns to the passives screen.
 */
package app.daily.view

import app.progression.PowerUp as PassiveEnum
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

class PassiveScreen : BaseScreen() {

    private val frameSprite = TextureActor(8f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))
    private val passiveIcon = TextureActor(36f, 94f, MainGame.atlasUIGeneral.findRegion(PassiveEnum.DAMAGE.path))
    /**
     * The upgrade coin sits on the right and the refund coin on the left, and each x is recomputed
     * from its own cost on every refresh.
     */
    private val coinIcon = TextureFrameActor(52f, 56f, MainGame.atlasUIGeneral.findRegion("icon_coin"))
    private val downgradeCoinIcon = TextureFrameActor(9f, 56f, MainGame.atlasUIGeneral.findRegion("icon_coin"))
    private val leftButton = AtlasButton(10f, 90f, MainGame.atlasUIMenu, "button_left", MainGame.buttonArrowSound)
    private val rightButton = AtlasButton(54f, 90f, MainGame.atlasUIMenu, "button_right", MainGame.buttonArrowSound)
    private val upgradeButton = DisabledButton(54f, 36f, MainGame.atlasUIMenu, "button_upgrade")
    private val downgradeButton = DisabledButton(12f, 36f, MainGame.atlasUIMenu, "button_downgrade")
    private val backButton = SmallTextButton(17f, 4f, MainGame.controller.getText(TextKey.BACK))
    private val levelLabel = TextLabel(14f, 82f, 62f, 6f, "", MainGame.label48Params)
    private val valueLabel = TextLabel(14f, 66f, 62f, 14f, "", MainGame.label30Params)
    private val costLabel = TextLabel(58f, 58f, 14f, 4f, "", MainGame.label36Params)
    private val downgradeCostLabel = TextLabel(16f, 58f, 14f, 4f, "", MainGame.label36Params)
    /**
     * Power-up level times increment, rounded through context.round with 2.
     */
    private var passiveValue = 0f
    private var upgradeCost = 0
    /**
     * Refund for removing one level, equal to the price that level cost when it was bought.
     */
    private var downgradeCost = 0
    private val passiveCount = PassiveEnum.values().size
    private var currentPowerUp = PassiveEnum.DAMAGE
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
        downgradeButton.setOnClick {
            downgrade()
        }

        backButton.setOnClick {
            transitionTo(MainGame.menuScreen.powerUpsScreen())
        }
    }

    private fun coinIconX(cost: Int, baseX: Float): Float {
        // baseX is 55 for the upgrade coin and 12 for the refund coin, and each counted digit
        // moves the icon 1.6 units left.
        return baseX - MainGame.context.getDigitCount(cost) * 1.6f
    }

    // Cost doubles with every level, starting at 200.
    private fun costForLevel(level: Int): Int {
        // Level 0 costs 200, level 1 costs 400, and level 3 costs 8 * 200 = 1600.
        return 2f.pow(level).toInt() * 200
    }

    private fun updateButtons(level: Int) {
        // Level 5 is the top, so its upgrade cost is hidden and the button disabled; at level 0
        // the refund is hidden and downgrading is disabled.
        val isMax = level == 5
        val canDowngrade = level != 0
        coinIcon.isVisible = !isMax
        costLabel.isVisible = !isMax
        downgradeCoinIcon.isVisible = canDowngrade
        downgradeCostLabel.isVisible = canDowngrade
        upgradeButton.isDisabled = isMax
        downgradeButton.isDisabled = !canDowngrade

        // Each cost is rewritten only while its side is offered, so a hidden cost keeps its last
        // value.
        if (!isMax) {
            upgradeCost = costForLevel(level)
        }
        if(canDowngrade) {
            // At level 2 the upgrade costs 800 and the refund is costForLevel(1) = 400, which is
            // what was paid to go from level 1 to 2.
            downgradeCost = costForLevel(level - 1)
        }
    }

    private fun downgrade() {

        // A positive amount is passed, so the wallet gains the refund and the level drops by one;
        // the button is disabled at level 0.
        purchasePassive(downgradeCost) { level -> level - 1 }
        MainGame.downgradeSound?.play()

    }

    private fun valueText(): String {
        // REGENERATION and LUCK show the raw value, LEVEL and REROLL show it plus one, and all
        // others are multiplied by 100, so a value of 0.15 prints as 0.15, 1.15 and 15.0.
        val newValue = when (currentPowerUp) {
            PassiveEnum.REGENERATION,
            PassiveEnum.LUCK -> passiveValue
            PassiveEnum.LEVEL,
            PassiveEnum.REROLL -> passiveValue + 1
            else -> passiveValue * 100f
        }
        // The description key is resolved through the controller and formatted with the single
        // computed value.
        return String.format(MainGame.controller.getText(currentPowerUp.description), newValue)
    }

    private fun levelText(): String {
        return String.format(MainGame.controller.getText(TextKey.POWER_UP_LEVEL), currentPowerUp.level)
    }

    private fun refresh() {
        moveSelection { it }
    }

    private fun moveSelection(selector: (Int) -> Int) {
        selectedIndex = selector(selectedIndex)
        // Wraps at both ends, as in the class screen: left from 0 goes to the last power-up, and
        // right past the last goes to 0.
        if (selectedIndex < 0) {
            selectedIndex = passiveCount - 1
        } else if (selectedIndex >= passiveCount) {
            selectedIndex = 0
        }

        currentPowerUp = PassiveEnum.values()[selectedIndex]
        passiveValue = MainGame.context.round(currentPowerUp.level * currentPowerUp.increment, 2)
        // This must run first, because the coin positions and both cost labels below read
        // upgradeCost and downgradeCost.
        updateButtons(currentPowerUp.level)
        coinIcon.x = coinIconX(upgradeCost, 55f)
        downgradeCoinIcon.x = coinIconX(downgradeCost, 12f)
        passiveIcon.setTexture(MainGame.atlasUIGeneral.findRegion(currentPowerUp.path))
        costLabel.setText(" $upgradeCost")
        // The refund is shown with a minus sign before it, for example -400 at level 2.
        downgradeCostLabel.setText(" -$downgradeCost")
        levelLabel.setText(levelText())
        valueLabel.setText(valueText())
    }

    private fun purchasePassive(cost: Int, selector: (Int) -> Int) {
        // A negative cost spends and a positive one refunds; the selector then moves the level by
        // one, and the new level is saved under the constant's name before refresh.
        MainGame.menuScreen.getWallet().addCoins(cost)
        currentPowerUp.level = selector(currentPowerUp.level)
        MainGame.powerUps.putInt(currentPowerUp.name, currentPowerUp.level)
        refresh()
    }

    private fun openBuyDialog() {
        val coinDialog = MainGame.menuScreen.getCoinDialog()
        transitionTo(coinDialog)
        // The coin dialog receives the upgrade cost minus MainGame.coins, which is the amount
        // still missing.
        coinDialog.showNotEnoughCoins(upgradeCost - MainGame.coins)
        // After the shortfall is shown, the dialog's return target is set to passivesScreen.
        coinDialog.returnTo = MainGame.menuScreen.passivesScreen()
    }

    private fun tryUpgrade() {
        // Only the upgrade is checked against coins. A downgrade never checks funds because
        // it only adds coins.
        if(MainGame.coins >= upgradeCost) {
            purchasePassive(-upgradeCost) { it + 1 }
            MainGame.upgradeSound?.play()
        }else {
            openBuyDialog()
        }
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        // Actors are added in draw order, so the frame lies beneath the icons and buttons.
        frameSprite.addToGroup(groupUI)
        passiveIcon.addToGroup(groupUI)
        coinIcon.addToGroup(groupUI)
        downgradeCoinIcon.addToGroup(groupUI)
        leftButton.addToGroup(groupUI)
        rightButton.addToGroup(groupUI)
        upgradeButton.addToGroup(groupUI)
        downgradeButton.addToGroup(groupUI)
        backButton.addToGroups(groupUI, groupText)
        levelLabel.addToGroup(groupText)
        valueLabel.addToGroup(groupText)
        costLabel.addToGroup(groupText)
        downgradeCostLabel.addToGroup(groupText)
        // refresh runs after every actor is added, so costs, icons and labels start out filled for
        // the current selection.
        refresh()
    }

    override fun isEnabled() = true

    override fun dispose(): Boolean {
        // Removes each actor from its group, then returns whatever the base class's dispose
        // returns.
        frameSprite.remove()
        passiveIcon.remove()
        coinIcon.remove()
        downgradeCoinIcon.remove()
        leftButton.remove()
        rightButton.remove()
        upgradeButton.remove()
        downgradeButton.remove()
        backButton.remove()
        levelLabel.remove()
        valueLabel.remove()
        costLabel.remove()
        downgradeCostLabel.remove()
        return super.dispose()
    }
}
