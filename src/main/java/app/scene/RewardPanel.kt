/*
 * Reward overlay that multiplies the player's coins by a tier chosen from the cursor's x position.
 * The player claims that amount through a rewarded ad, or refuses with two presses of cancel. The
 * constructor builds every actor with x2 as the starting tier, and addWithText puts them in the UI
 * and text groups and starts the cursor bounce. Once setClaimable(true) is called, each act call
 * reads the cursor and refreshes the reward, the texts and the coloured tier label. A claim and a
 * confirmed cancel both end in showResult, which opens ResultScreen and closes this panel.
 */
package app.scene

import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import app.progression.TextKey
import app.anim.ClosePanelAction
import app.anim.ViewFlyInAction
import app.ui.AdButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import app.ui.upgrade.TextureFrameActor
import ui.action2.CursorBounceAction
import game.screens.MainGame
import ui.label.CenterTextLabel
import ui.label.TextLabel

class RewardPanel(private val rewarded: Boolean) : PausablePanel() {
    /**
     * Starts at 2 so that the first reward and texts match the visible x2 coin label.
     */
    private var multiplier: Int = 2
    /**
     * Set from computeReward in the constructor and on every tier change; for example, 15 coins at
     * tier 3 gives 45.
     */
    private var reward: Int
    /**
     * Gates cursor tracking in updateMultiplier and tells dispose whether the bounce action is
     * still live.
     */
    private var claimReady = false
    /**
     * The first cancel press only shows the refusal hint; the second press ends the panel.
     */
    private var pressedOnce = false
    val frame: TextureActor
    val cursor: TextureActor
    val coinButton: AdButton
    val cancelButton: SmallTextButton
    val multiplierLabel: TextLabel
    val x2Ad: TextLabel
    val x3Ad: TextLabel
    val x4Ad: TextLabel
    val x5Ad: TextLabel
    val x2Coin: TextLabel
    val x3Coin: TextLabel
    val x4Coin: TextLabel
    val x5Coin: TextLabel

    private fun computeReward(): Int =
        MainGame.stageScreen.player.coin * multiplier

    /**
     * Moves the coin icon left by 1.6 for each unit that getDigitCount returns for reward; a count
     * of 3 gives 21.5 - 4.8 = 16.7.
     */
    private val coinIconX: Float
        get() = 21.5f - MainGame.context.getDigitCount(reward) * 1.6f

    private val cursorEffect: CursorBounceAction

    init {

        // Every child position below is an offset from this corner.
        val left = -82f
        val top = 32f

        reward = computeReward()

        val frameRegion = MainGame.atlasUIGeneral.findRegion("frame")
        frame = TextureActor(left, top, frameRegion)

        val cursorRegion = MainGame.atlasUIStage.findRegion("cursor")
        cursor = TextureActor(left + 2, top + 64, cursorRegion)
        coinButton = AdButton(left + 7, top + 4, buildClaimText())
        cancelButton =
            SmallTextButton(left + 9, top - 28, MainGame.controller.getText(TextKey.CANCEL))
        multiplierLabel =
            TextLabel(left + 7, top + 30, 60f, 34f, buildAdText(), MainGame.label30Params)
        x2Ad = TextLabel(left + 5, top + 72, 16f, 16f, "x2", MainGame.label80Params)
        x3Ad = TextLabel(left + 21, top + 72, 16f, 16f, "x3", MainGame.label80Params)
        x4Ad = TextLabel(left + 37, top + 72, 16f, 16f, "x4", MainGame.label80Params)
        x5Ad = TextLabel(left + 53, top + 72, 16f, 16f, "x5", MainGame.label80Params)
        // Each coin label sits exactly over the Ad label of the same tier and carries its own
        // colour; showing only the current tier's coin label marks the chosen tier.
        x2Coin =
            TextLabel(left + 5, top + 72, 16f, 16f, "x2", MainGame.label80Border3Params)
        x3Coin =
            TextLabel(left + 21, top + 72, 16f, 16f, "x3", MainGame.label80Border3Params)
        x4Coin =
            TextLabel(left + 37, top + 72, 16f, 16f, "x4", MainGame.label80Border3Params)
        x5Coin =
            TextLabel(left + 53, top + 72, 16f, 16f, "x5", MainGame.label80Border3Params)
        val coinRegion = MainGame.atlasUIGeneral.findRegion("icon_coin")
        val coinIcon = TextureFrameActor(21.5f, top - 19, coinRegion)
        cursorEffect = CursorBounceAction(cursor)

        multiplierLabel.setBold(true)

        // Only x2Coin starts visible, which matches the starting multiplier of 2.
        x3Coin.isVisible = false
        x4Coin.isVisible = false
        x5Coin.isVisible = false
        x2Coin.setColor(0.3f, 1f, 1f, 1f)
        x3Coin.setColor(0.8f, 1f, 0.3f, 1f)
        x4Coin.setColor(1f, 0.3f, 0.3f, 1f)
        x5Coin.setColor(0.8f, 0.3f, 1f, 1f)
        coinButton.setIcon(coinIcon)
        // The ad flow starts from the coin button.
        coinButton.setOnClick { beginClaim() }
        cancelButton.setOnClick { handleCancel() }
    }

    private fun handleCancel() {
        if (pressedOnce) showResult()
        else {
            pressedOnce = true
            CenterTextLabel(Vector2(0f, 32f), MainGame.controller.getText(TextKey.TAP_REFUSE))
                .addToGroup(MainGame.stageScreen.textGroup)
        }
    }

    // The multiplier tier follows the cursor's x position.
    private fun updateMultiplier() {
        if (claimReady) {
            val cursorX = cursor.x.toInt()
            // Cursor x cut to whole pixels picks the tier, as the coloured labels below: 10..19
            // gives x2, 20..35 x3, 36..51 x4, anything else (including below 10) x5.
            val newMultiplier = if (cursorX in 10..19) 2
            else if (cursorX in 20..35) 3
            else if (cursorX in 36..51) 4
            else 5

            // Once showResult has turned the blackout off, nothing updates. An unchanged tier also
            // skips the sound and the text rebuild.
            if (isBlackout && multiplier != newMultiplier) {
                // Higher tiers play the cursor sound higher: x2 at 0.9, x5 at 1.2.
                val pitch = newMultiplier / 10f + 0.7f
                MainGame.cursorSound?.playWithPitch(pitch)
                multiplier = newMultiplier
                reward = computeReward()
                coinButton.setIconOffsetX(coinIconX)
                coinButton.setLabelText(buildClaimText())
                multiplierLabel.setText(buildAdText())
                // The ranges follow the tier thresholds, so for a cursor x from 10 up to 63 one
                // coin label shows; below 10 or from 63 on, the tier is x5 and no coin label
                // shows.
                updateTierLabel(x2Coin, 10f, 20f)
                updateTierLabel(x3Coin, 20f, 36f)
                updateTierLabel(x4Coin, 36f, 52f)
                updateTierLabel(x5Coin, 52f, 63f)
            }
        }
    }

    /**
     * Fills the text with the player's current coin count and the multiplier.
     */
    private fun buildAdText(): String =
        MainGame.controller.getText(TextKey.WATCH_ADS_DOUBLE_COIN).format(MainGame.stageScreen.player.coin, multiplier)

    /**
     * The leading space is part of the argument, so the CLAIM text receives, for example, " 45".
     */
    private fun buildClaimText(): String =
        MainGame.controller.getText(TextKey.CLAIM).format(" $reward")

    private fun updateTierLabel(label: TextLabel, low: Float, high: Float) {
        label.isVisible = cursor.x >= low && cursor.x < high
    }

    /**
     * act changes nothing until this is set to true.
     */
    fun setClaimable(claimable: Boolean) {
        claimReady = claimable
    }

    private fun beginClaim() {
        // Clearing claimReady first freezes the tier and the reward, and keeps dispose from
        // disposing the bounce action a second time.
        claimReady = false
        cursorEffect.dispose()

        // Coins are added only inside the ad callback, using the reward as it stood when the claim
        // began.
        MainGame.controller.showRewardedAd {
            MainGame.stageScreen.player.addCoins(reward)
            showResult()
        }

    }

    private fun showResult() {
        isBlackout = false
        ResultScreen(rewarded)
            .addWithText(MainGame.stageScreen.uiGroup, MainGame.stageScreen.textGroup)
        ViewFlyInAction(this).start()
        ClosePanelAction(this, 34f).start()
    }

    /**
     * Textures go into groupUI and text into groupText; the bounce starts only after the cursor
     * has been added.
     */
    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frame.addToGroup(groupUI)
        cursor.addToGroup(groupUI)
        coinButton.addToGroups(groupUI, groupText)
        cancelButton.addToGroups(groupUI, groupText)
        multiplierLabel.addToGroup(groupText)
        x2Ad.addToGroup(groupText)
        x3Ad.addToGroup(groupText)
        x4Ad.addToGroup(groupText)
        x5Ad.addToGroup(groupText)
        x2Coin.addToGroup(groupText)
        x3Coin.addToGroup(groupText)
        x4Coin.addToGroup(groupText)
        x5Coin.addToGroup(groupText)

        cursorEffect.start()
        ViewFlyInAction(this).start()
    }

    override fun dispose(): Boolean {
        if (claimReady) cursorEffect.dispose()
        frame.dispose()
        cursor.dispose()
        coinButton.dispose()
        cancelButton.dispose()
        multiplierLabel.dispose()
        x2Ad.dispose()
        x3Ad.dispose()
        x4Ad.dispose()
        x5Ad.dispose()
        x2Coin.dispose()
        x3Coin.dispose()
        x4Coin.dispose()
        x5Coin.dispose()
        return super.dispose()
    }

    /**
     * Does not call super.act, so each frame runs only the tier update.
     */
    override fun act(delta: Float) {
        updateMultiplier()
    }
}
