/*
 * Presents a seven-day reward strip and lets the player claim today's reward in coins or loot
 * boxes. The amounts, the icon type and the button captions are all fixed at construction from
 * MainGame.rewardDay and the VIP setting. Showing the view builds the grid, marks the current day
 * and keeps the claim buttons locked for a short delay. A claim pays the wallet, marks the checker
 * as TODAY, saves the next day, fades in the accept marks and then moves to today's screen.
 * Non-VIP players get a lock on each cell that opens the VIP purchase screen.
 */
package app.daily.view

import app.actor.effect.CallbackActor
import app.daily.DailyState
import app.effect.ActorFadeIn
import app.progression.Product
import app.progression.SaveKey
import app.progression.Setting
import app.progression.TextKey
import app.ui.AdButton
import app.ui.SimpleImage
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import app.ui.upgrade.TextureFrameActor
import app.ui2.ScaledScrollbar
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import game.screens.MainGame
import ui.label.TextLabel

/**
 * Seven-day reward screen. MainGame.rewardDay is used as the current reward day, 1 to 7, and
 * indexes the per-day arrays below.
 */
class DailyRewardView : BaseScreen() {

    /**
     * isEnabled returns this value, so this view reports true.
     */
    private val modal = true

    private val acceptTexture = MainGame.atlasUIGeneral.findRegion("button_accept")
    /**
     * There is one texture per day in day order, for index 0 to 6. The first four days show coin
     * piles and the last three show loot boxes, which matches coinReward.
     */
    private val rewardTextures = arrayOf(
        MainGame.atlasUIMenu.findRegion("coins_s"),
        MainGame.atlasUIMenu.findRegion("coins_m"),
        MainGame.atlasUIMenu.findRegion("coins_m"),
        MainGame.atlasUIMenu.findRegion("coins_l"),
        MainGame.atlasUIMenu.findRegion("loot_box"),
        MainGame.atlasUIMenu.findRegion("loot_box"),
        MainGame.atlasUIMenu.findRegion("loot_box"),
    )
    private val vipRewardTextures = arrayOf(
        MainGame.atlasUIMenu.findRegion("coins_l"),
        MainGame.atlasUIMenu.findRegion("coins_xl"),
        MainGame.atlasUIMenu.findRegion("coins_xxl"),
        MainGame.atlasUIMenu.findRegion("coins_xxl"),
        MainGame.atlasUIMenu.findRegion("loot_box"),
        MainGame.atlasUIMenu.findRegion("loot_box"),
        MainGame.atlasUIMenu.findRegion("loot_box"),
    )
    /**
     * Index 0 to 3 are coin amounts and index 4 to 6 are loot box counts. vipBonuses has the same
     * layout and is added on top when VIP is enabled.
     */
    private val coinAmounts = arrayOf(100, 200, 300, 400, 1, 2, 3)
    private val vipBonuses = arrayOf(400, 800, 1200, 1600, 4, 8, 12)
    /**
     * Computed during construction, so rewardDay must already be between 1 and 7 here or the
     * array lookup throws.
     */
    private val rewardAmount = computeRewardAmount()
    /**
     * For example, on day 3 without VIP, rewardAmount is 300 and this is 600. With VIP,
     * rewardAmount is 300 + 1200 = 1500 and this is 3000.
     */
    private val doubledAmount = rewardAmount * 2

    private val rewardGrid = ScaledScrollbar(90f, 52f, 26f, 52f, true)
    private val acceptButtonImage = TextureFrameActor(33f, 92f, 18, acceptTexture)
    private val vipAcceptImage = TextureFrameActor(33f, 64f, 18, acceptTexture)
    /**
     * This claim button pays the doubled amount after a rewarded ad. hideClaimForVip hides it for
     * VIP players.
     */
    private val claimButton = AdButton(
        15f, 28f,
        String.format(
            MainGame.controller.getText(TextKey.CLAIM),
            " $doubledAmount"
        )
    )
    private val baseClaimButton = SmallTextButton(
        17f, 4f,
        String.format(
            MainGame.controller.getText(TextKey.CLAIM),
            " $rewardAmount"
        )
    )
    private val dailyRewardLabel = TextLabel(
        4f, 118f, 82f, 14f,
        MainGame.controller.getText(TextKey.DAILY_REWARD),
        MainGame.label48Border3Params
    )

    /**
     * The reward type is decided once, so claiming and advancing rewardDay does not switch which
     * wallet method this view calls. Days 1 to 4 give coins and days 5 to 7 give loot boxes.
     */
    private val coinReward = MainGame.rewardDay < 5

    init {
        // Each icon sits left of the caption text. The two scales differ because the two buttons
        // use different label sizes.
        val claimIconX = computeIconX(doubledAmount, 1.6f, claimButton.getTextWidth())
        val baseClaimIconX = computeIconX(rewardAmount, 1.5f, baseClaimButton.getTextWidth())
        val iconTexture =
            if (coinReward)
                MainGame.atlasUIGeneral.findRegion("icon_coin")
            else MainGame.atlasUIMenu.findRegion("icon_loot_box")
        // The accept marks start hidden and only appear through the fade-in after a claim.
        setAcceptVisibility(false)
        val claimIcon = TextureFrameActor(claimIconX, 12.5f, iconTexture)
        val baseClaimIcon = TextureFrameActor(baseClaimIconX, 10.25f, iconTexture)

        populateRewardGrid()

        claimButton.setIcon(claimIcon)
        baseClaimButton.setIcon(baseClaimIcon)

        claimButton.setOnClick { showAdThenClaim() }
        baseClaimButton.setOnClick { claimBaseIfReady() }
    }

    private fun populateRewardGrid() {
        val untakenCell = MainGame.atlasUIMenu.findRegion("daily_reward")
        val lockTexture = MainGame.atlasUIMenu.findRegion("icon_lock")
        val takenCell = MainGame.atlasUIMenu.findRegion("daily_reward_light_blackout")
        val currentCell = MainGame.atlasUIMenu.findRegion("daily_reward_blackout")

        // Each day has an image cell and a label cell, filled with its background, its reward art
        // and its labels, followed by overlays that depend on the day.
        repeat(7) { index ->
            val day = index + 1
            val imageCell = rewardGrid.createContentGroup()
            val labelCell = rewardGrid.createInnerContentGroup()
            val background = TextureActor(1f, 0f, untakenCell)
            val coinActor = TextureFrameActor(1f, 30f, rewardTextures[index])
            val vipCoinActor = TextureFrameActor(1f, 2f, vipRewardTextures[index])
            val dayLabel = TextLabel(
                11f, 24f, 4f, 4f, day.toString(),
                MainGame.label32Border2Params
            )
            val coinLabel = TextLabel(
                7f, 32f, 12f, 4f, coinAmounts[index].toString(),
                MainGame.label40Border2Params
            )
            val vipCoinLabel = TextLabel(
                7f, 4f, 12f, 4f, vipBonuses[index].toString(),
                MainGame.label40Border2Params
            )
            imageCell.addActor(background)
            imageCell.addActor(coinActor)
            imageCell.addActor(vipCoinActor)
            labelCell.addActor(dayLabel)
            labelCell.addActor(coinLabel)
            labelCell.addActor(vipCoinLabel)
            // For non-VIP players, every cell gets a lock image plus a clickable image of the
            // lock's size that opens the VIP purchase.
            if (!Setting.VIP.enabled) {
                val vipLockActor = TextureFrameActor(1f, 0f, 18, lockTexture)
                val vipButton = SimpleImage(
                    1f, 0f, lockTexture.regionWidth.toFloat(),
                    lockTexture.regionHeight.toFloat(),
                    MainGame.buttonAlternativeSound
                )
                vipButton.setOnClick { openVipPurchase() }
                imageCell.addActor(vipLockActor)
                imageCell.addActor(vipButton)
            }
            // For example, with rewardDay 3, days 4 to 7 are still ahead and days 1 and 2 are
            // already taken.
            if (MainGame.rewardDay < day) {
                val untakenBlackout = TextureActor(1f, 0f, currentCell)
                dayLabel.setScale(0.5f)
                coinLabel.setScale(0.5f)
                vipCoinLabel.setScale(0.5f)
                imageCell.addActor(untakenBlackout)
            } else if (MainGame.rewardDay != day) {
                val takenBlackout = TextureActor(1f, 0f, takenCell)
                val accept = TextureFrameActor(1f, 28f, 18, acceptTexture)
                dayLabel.setScale(0.8f)
                coinLabel.setScale(0.8f)
                vipCoinLabel.setScale(0.8f)
                if (Setting.VIP.enabled) {
                    imageCell.addActor(
                        TextureFrameActor(1f, 0f, 18, acceptTexture)
                    )
                }
                imageCell.addActor(takenBlackout)
                imageCell.addActor(accept)
            }
            rewardGrid.addContentTo(imageCell)
            rewardGrid.addInnerContentTo(labelCell)
        }

        // Grid placement and padding are applied after all seven cells have been added.
        rewardGrid.setPosition(0f, 64f)
        rewardGrid.setContentPadLeft(32f)
    }

    private fun computeIconX(
        amount: Int,
        scale: Float,
        textWidth: Float
    ): Float {
        // For example, with a textWidth of 20 and a scale of 1.6, three digits give 36.5 - 20 -
        // 4.8 = 11.7.
        return 36.5f - textWidth -
                scale * MainGame.context.getDigitCount(amount)
    }

    private fun computeRewardAmount(): Int {
        val index = MainGame.rewardDay - 1
        var value = coinAmounts[index]
        // For example, on day 5 with VIP, the index is 4 and the value is 1 + 4 = 5 loot boxes.
        if (Setting.VIP.enabled) value += vipBonuses[index]
        return value
    }

    private fun setButtonsTouchable(touchable: Touchable) {
        claimButton.touchable = touchable
        baseClaimButton.touchable = touchable
    }

    private fun setAcceptVisibility(visible: Boolean) {
        acceptButtonImage.setVisible(visible)
        // For non-VIP players, the VIP tick stays hidden even when visible is true.
        if (Setting.VIP.enabled) {
            vipAcceptImage.setVisible(visible)
        } else {
            vipAcceptImage.setVisible(false)
        }
    }

    private fun advanceRewardDay() {
        // Day 7 wraps back to 1, so the cycle repeats every seven claims.
        if (MainGame.rewardDay == 7) {
            MainGame.rewardDay = 1
        } else {
            MainGame.rewardDay++
        }
        // Both the new day and rewardDate are written to preferences, so the progress survives a
        // restart.
        MainGame.preferences.put(SaveKey.REWARD_DAY, MainGame.rewardDay)
        MainGame.preferences.put(SaveKey.REWARD_CODE, MainGame.rewardDate)
    }

    private fun hideClaimForVip() {
        if (Setting.VIP.enabled) {
            claimButton.setVisible(false)
        }
    }

    private fun claimBaseIfReady() {
        // A claim only counts while the grid is scrolled to its start.
        if (rewardGrid.isAtStart()) {
            claimRewardAmount(rewardAmount)
        }
    }

    private fun scheduleEnableAfterDelay() {
        // Both claim buttons are unlocked once this CallbackActor, created with 60f, runs its
        // callback. Until then, refreshRewardGrid keeps them disabled.
        CallbackActor(60f) {
            setButtonsTouchable(Touchable.enabled)
        }.addToGroup(groupUI)
    }

    /**
     * The order of steps matters. The tick is drawn at the day being claimed, so refreshRewardGrid
     * must run before advanceRewardDay changes rewardDay. The state is set to TODAY first, so a
     * later check routes to today's screen.
     */
    private fun claimRewardAmount(amount: Int) {
        if (coinReward) {
            MainGame.menuScreen.getWallet().addCoins(amount)
        } else {
            MainGame.menuScreen.getWallet().addLoot(amount)
        }
        // The grid stops taking input, and the buttons are already locked by refreshRewardGrid, so
        // no second claim can start during the exit delay.
        rewardGrid.touchable = Touchable.disabled
        MainGame.dailyChecker.state = DailyState.TODAY
        refreshRewardGrid()
        advanceRewardDay()
        setAcceptVisibility(true)
        ActorFadeIn(acceptButtonImage).addToGroup(groupUI)
        if (Setting.VIP.enabled) {
            ActorFadeIn(vipAcceptImage).addToGroup(groupUI)
        }
        CallbackActor(100f) {
            goToToday()
        }.addToGroup(groupUI)
    }

    private fun showAdThenClaim() {
        if (rewardGrid.isAtStart()) {
            // The doubled amount is paid only inside the ad callback. The base button stays
            // available as the non-ad path.
            MainGame.controller.showRewardedAd {
                claimRewardAmount(doubledAmount)
            }
        }
    }

    private fun refreshRewardGrid() {
        setButtonsTouchable(Touchable.disabled)
        // The tick is placed at the current day's index in the grid, for example at index 2 on day
        // 3.
        rewardGrid.addTickAt(MainGame.rewardDay - 1, groupUI)
    }

    private fun goToToday() {
        transitionTo(MainGame.dailyChecker.getScreen())
    }

    private fun openVipPurchase() {
        val product = Product.VIP
        val purchaseView = MainGame.menuScreen.shopScreen()
        // Setting returnTo to this view gives the shop screen a way back to the reward screen.
        purchaseView.returnTo = this
        purchaseView.selectProduct(product)
        transitionTo(purchaseView)
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        rewardGrid.addToGroups(groupUI, groupText)
        acceptButtonImage.addToGroup(groupUI)
        vipAcceptImage.addToGroup(groupUI)
        claimButton.addToGroups(groupUI, groupText)
        baseClaimButton.addToGroups(groupUI, groupText)
        dailyRewardLabel.addToGroup(groupText)
        // On show, the current day is ticked and both buttons are locked, and the delayed unlock
        // set up below releases them again.
        refreshRewardGrid()
        hideClaimForVip()
        scheduleEnableAfterDelay()
    }

    override fun isEnabled() = modal

    override fun dispose(): Boolean {
        rewardGrid.dispose()
        acceptButtonImage.dispose()
        vipAcceptImage.dispose()
        claimButton.dispose()
        baseClaimButton.dispose()
        dailyRewardLabel.dispose()
        return super.dispose()
    }
}
