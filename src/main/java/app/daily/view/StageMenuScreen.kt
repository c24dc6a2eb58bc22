/*
 * Lets the player browse the stages in a wrapping carousel, view each stage's best time and title,
 * open its two leaderboards, and buy or start it. Every arrow press, purchase and attach goes
 * through selectStage. That method moves index, picks currentStage from the enum values and
 * redraws the image, Go label, coin icon, button enablement and both labels from the stage's
 * purchase state. Buying takes price off the wallet, marks the stage purchased, saves that state
 * and redraws. When coins fall short, the coin dialog opens and is told to return here. Both
 * labels stay empty until addWithText does the first redraw.
 */
package app.daily.view

import app.progression.LevelKey
import app.progression.TextKey
import app.progression.PurchaseState
import app.progression.LevelKey as Stage
import app.ui.AtlasButton
import app.ui.DefaultTextButton
import app.ui.SimpleImage
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import app.ui.upgrade.TextureFrameActor
import game.screens.MainGame
import ui.label.TextLabel
import com.badlogic.gdx.scenes.scene2d.Group

class StageMenuScreen : BaseScreen() {

    /**
     * Enum order sets the carousel order, and index always points into this array.
     */
    private val stages = Stage.values()
    private val stageImage = TextureActor(4f, 82f, MainGame.atlasUIMenu.findRegion("stage", 0))
    private val stageTitle = TextureActor(16f, 61f, MainGame.atlasUIMenu.findRegion("stage_title"))
    private val leaderboardButton = SimpleImage(62f, MainGame.context.getSnappedOffset(28f), MainGame.atlasUIMenu.findRegion("button_leaderboard"), MainGame.buttonAlternativeSound)
    private val oldLeaderboardButton = SimpleImage(38f, MainGame.context.getSnappedOffset(28f), MainGame.atlasUIMenu.findRegion("button_leaderboard_old"), MainGame.buttonAlternativeSound)
    private val leftButton = AtlasButton(0f, 56f, MainGame.atlasUIMenu, "button_left", MainGame.buttonArrowSound)
    private val rightButton = AtlasButton(64f, 56f, MainGame.atlasUIMenu, "button_right", MainGame.buttonArrowSound)
    private val goButton = DefaultTextButton(15f, 32f, MainGame.controller.getText(TextKey.GO))
    private val backButton = SmallTextButton(17f, 4f, MainGame.controller.getText(TextKey.BACK))
    private val bestTimeLabel = TextLabel(28f, 118f, 34f, 8f, "", MainGame.label40Params)
    private val titleLabel = TextLabel(20f, 62f, 50f, 14f, "", MainGame.label48Params)

    private val stageCount = stages.size
    /**
     * index and currentStage change only together, inside selectStage.
     */
    private var index = 0
    private var currentStage = stages[0]
    override fun isEnabled() = true
    /**
     * A single flat price is used for the buy label, the coin deduction and the shortfall shown in
     * the coin dialog.
     */
    private var price = 10000

    init {
        goButton.setIcon(TextureFrameActor(14f, 13f, MainGame.atlasUIGeneral.findRegion("icon_coin")))
        leaderboardButton.setOnClick { MainGame.controller.showLeaderboards(currentStage.leaderboardId()) }
        oldLeaderboardButton.setOnClick { MainGame.controller.showLeaderboards(currentStage.oldLeaderboardId()) }
        // The arrows pass ±1 steps, and selectStage wraps them, so pressing left on the first
        // stage shows the last one.
        leftButton.setOnClick { selectStage { it - 1 } }
        rightButton.setOnClick { selectStage { it + 1 } }
        goButton.setOnClick { onGoPressed() }
        backButton.setOnClick { transitionTo(MainGame.menuScreen.modeSelectScreen()) }
    }

    /**
     * A purchased stage is set on the menu screen before the interstitial is requested. An
     * unlocked stage is bought when coins cover the price, so 12000 coins buys it and 7000 opens
     * the dialog. A locked stage does nothing, and its Go button is disabled anyway.
     */
    private fun onGoPressed() {
        when (currentStage.state()) {
            PurchaseState.PURCHASED -> {
                MainGame.menuScreen.setStage(currentStage)
                MainGame.controller.showStageInterstitial(MainGame.context)
            }
            PurchaseState.UNLOCKED -> {
                if (MainGame.coins >= price) {
                    purchaseCurrentStage()
                    MainGame.upgradeSound?.play()
                } else {
                    openCoinDialog()
                }
            }
            else -> {}
        }
    }

    /**
     * The arrows and Back are left out, so the player can still page past a locked stage.
     */
    private fun setButtonsEnabled(enabled: Boolean) {
        leaderboardButton.isDisabled = !enabled
        oldLeaderboardButton.isDisabled = !enabled
        goButton.isDisabled = !enabled
    }

    private fun getBuyText(): String {
        // The BUY text is a format pattern with one string slot, filled here with a leading space
        // and the price, such as " 10000".
        return String.format(MainGame.controller.getText(TextKey.BUY), " $price")
    }

    private fun getTimeText(): String {
        // bestTime is split as whole seconds: 125 gives sec 5 and min 2, shown as "02:05". Minutes
        // are not capped, so 3600 shows "60:00".
        if (currentStage.state() == PurchaseState.PURCHASED) {
            val sec = currentStage.bestTime % 60
            val min = (currentStage.bestTime - sec) / 60
            return String.format("%02d:%02d", min, sec)
        }
        return ""
    }

    private fun getStageLabelText(): String {
        // A locked stage hides its title behind its one-based position, so index 2 shows "3.???".
        if (currentStage.state() == PurchaseState.LOCKED) {
            return String.format("%d.???", index + 1)
        } else {
            return currentStage.title
        }
    }

    private fun purchaseCurrentStage() {
        // The coins are deducted, the state is set and saved under the enum name, and then the
        // redraw switches the button from the buy text to GO and hides the coin icon.
        MainGame.menuScreen.getWallet().addCoins(-price)
        currentStage.setState(PurchaseState.PURCHASED)
        MainGame.accesses.save(currentStage.name, currentStage.state())
        refreshSelection()
    }

    /**
     * The identity step redraws the current stage without moving.
     */
    private fun refreshSelection() = selectStage { it }

    // Applies the step to the current index and wraps around at both ends.
    private fun selectStage(step: (Int) -> Int) {
        // Only one step past either end is folded back. With 5 stages, index 4 plus 1 gives 5,
        // which becomes 0, and 0 minus 1 becomes 4.
        this.index = step(this.index)
        if (this.index < 0) {
            this.index = stageCount - 1
        } else if (this.index >= stageCount) {
            this.index = 0
        }

        currentStage = stages[this.index]
        when (currentStage.state()) {
            PurchaseState.PURCHASED -> {
                stageImage.setTexture(MainGame.atlasUIMenu.findRegion("stage", currentStage.ordinal))
                goButton.setLabelText(MainGame.controller.getText(TextKey.GO))
            }
            PurchaseState.UNLOCKED -> {
                stageImage.setTexture(MainGame.atlasUIMenu.findRegion("stage_unlocked", currentStage.ordinal))
                goButton.setLabelText(getBuyText())
            }
            PurchaseState.LOCKED -> {
                stageImage.setTexture(MainGame.atlasUIMenu.findRegion("stage_locked"))
            }
            else -> {}
        }
        setButtonsEnabled(currentStage.state() != PurchaseState.LOCKED)
        // The coin icon shows only while the Go button reads as a purchase.
        goButton.setIconVisible(currentStage.state() == PurchaseState.UNLOCKED)
        bestTimeLabel.setText(getTimeText())
        titleLabel.setText(getStageLabelText())
    }

    private fun openCoinDialog() {
        val dialog = MainGame.menuScreen.getCoinDialog()
        transitionTo(dialog)
        // The shortfall is price minus current coins, so 7000 coins shows 3000. returnTo brings
        // the dialog back to this screen.
        dialog.showNotEnoughCoins(price - MainGame.coins)
        dialog.returnTo = this
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        stageImage.addToGroup(groupUI)
        stageTitle.addToGroup(groupUI)
        leaderboardButton.addToGroup(groupUI)
        oldLeaderboardButton.addToGroup(groupUI)
        leftButton.addToGroup(groupUI)
        rightButton.addToGroup(groupUI)
        goButton.addToGroups(groupUI, groupText)
        backButton.addToGroups(groupUI, groupText)
        bestTimeLabel.addToGroup(groupText)
        titleLabel.addToGroup(groupText)
        // The first redraw happens on attach and uses the current index, so state changes made
        // since the last attach are shown.
        refreshSelection()
    }

    override fun dispose(): Boolean {
        stageImage.dispose()
        stageTitle.dispose()
        leaderboardButton.dispose()
        oldLeaderboardButton.dispose()
        leftButton.dispose()
        rightButton.dispose()
        goButton.dispose()
        backButton.dispose()
        bestTimeLabel.dispose()
        titleLabel.dispose()
        // Each actor owned by the screen is disposed before the base screen cleans up.
        return super.dispose()
    }

}
