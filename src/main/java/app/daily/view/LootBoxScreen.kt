/*
 * Runs the loot box screen. When the player holds boxes, a closed box is shown; otherwise the
 * screen offers one box for a rewarded ad or for 500 coins. Opening a box spends it, plays the
 * opening effect and rolls a reward tier. Each tier builds a card panel that is revealed face
 * down, and clicking the card writes the reward to MainGame state and storage. After a claim,
 * showRewardResult either slides in the next box or reveals the offers again. Actors are built in
 * init, attached in addWithText and removed in dispose, and most visual steps are actions added to
 * groupUI, so the order they are added sets the draw order.
 */
package app.daily.view

import app.game.SpriteAnimation
import app.progression.CharacterType
import app.progression.Product
import app.progression.PurchaseState
import app.progression.Setting
import app.progression.TextKey
import app.progression.WeaponType
import app.ui.AdButton
import app.ui.DefaultTextButton
import app.ui.LargeLevelPanel
import app.ui.SimpleImage
import app.ui.SmallTextButton
import app.ui.lootbox.ButtonBackCoinAction
import app.ui.lootbox.ButtonBackHideAction
import app.ui.lootbox.ButtonsHideAction
import app.ui.lootbox.ButtonsRevealAction
import app.ui.lootbox.CardRevealAction
import app.ui.lootbox.LootBoxSlideIn
import app.ui.lootbox.LootBoxEffect
import app.ui.lootbox.LootBoxSlideOut
import app.ui.lootbox.LootBoxShineOut
import app.ui.lootbox.LootBoxShine
import app.ui.lootbox.NextLootBoxAction
import app.ui.upgrade.TextureActor
import app.ui.upgrade.TextureFrameActor
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import game.screens.MainGame
import kotlin.random.Random
import ui.label.TextLabel

/**
 * Every UI actor is a val assigned once in init, so the layout is fixed at construction and only
 * visibility, text and queued actions change afterwards.
 */
class LootBoxScreen : BaseScreen() {

    private val frameImage: TextureActor
    /**
     * Shrunk to a quarter of its region size and hidden in init. The violet, gold and iron tiers
     * hand it to LootBoxShine, and showRewardResult hides it again.
     */
    private val shineImage: TextureActor

    private val closedBoxButton: SimpleImage
    private val claimButton: AdButton
    private val buyButton: DefaultTextButton
    /**
     * Hidden while a box is being opened, and brought back by ButtonBackCoinAction after a reward
     * is claimed.
     */
    private val backButton: SmallTextButton

    private val lootCountLabel: TextLabel
    private val watchAdsLabel: TextLabel

    /**
     * Never reassigned, so isEnabled always returns true.
     */
    private val dismissable = true
    /**
     * Price of one box in coins; it is also printed on the buy button and used for the shortfall
     * sent to the coin shop.
     */
    private val purchaseCost = 500

    init {
        val game = MainGame

        frameImage = TextureActor(8f, 32f, game.atlasUIGeneral.findRegion("frame"))

        shineImage = TextureActor(0f, 66f, game.atlasUIMenu.findRegion("shine_iron"))

        closedBoxButton = SimpleImage(16f, 40f, game.atlasUIMenu.findRegion("loot_box_close"))

        // The CLAIM text is a format string filled with " 1".
        claimButton =
            AdButton(15f, 64f, String.format(game.controller.getText(TextKey.CLAIM), " 1"))

        buyButton =
            DefaultTextButton(15f, 36f, String.format(game.controller.getText(TextKey.BUY), " $purchaseCost"))

        backButton =
            SmallTextButton(17f, 4f, game.controller.getText(TextKey.BACK))

        lootCountLabel =
            TextLabel(74f, game.context.getSnappedOffset(16f), 12f, 12f, "", game.label40Border2Params)

        watchAdsLabel =
            TextLabel(14f, 90f, 62f, 28f, game.controller.getText(TextKey.WATCH_ADS_LOOT_BOX), game.label36Params)

        shineImage.setVisible(false)
        shineImage.setSize(shineImage.width / 4, shineImage.height / 4)

        watchAdsLabel.setWrap(true)

        // Clicking the box image opens it. setOffersVisible hides it whenever the count is zero.
        closedBoxButton.setOnClick(::openLootBox)

        claimButton.setIcon(TextureFrameActor(20f, 13f, game.atlasUIMenu.findRegion("icon_loot_box")))
        buyButton.setIcon(TextureFrameActor(16f, 13f, game.atlasUIGeneral.findRegion("icon_coin")))

        claimButton.setOnClick(::watchAdForLootBox)
        buyButton.setOnClick(::buyLootBoxWithCoins)
        backButton.setOnClick {
            transitionTo(game.menuScreen.mainMenuScreen())
        }

        closedBoxButton.setSize(closedBoxButton.width * 2, closedBoxButton.height * 2)
        // An argument of true means no boxes are held: the offers show and the closed box hides.
        // Any positive count gives the reverse, and the count label stays empty at zero.
        setOffersVisible(game.lootBoxes == 0)

        if (game.lootBoxes > 0) {
            lootCountLabel.setText(game.lootBoxes)
        }
    }

    /**
     * The closed box is always set opposite to the frame, both offer buttons and the hint label.
     */
    private fun setOffersVisible(visible: Boolean) {
        frameImage.setVisible(visible)

        closedBoxButton.setVisible(!visible)

        claimButton.setVisible(visible)
        buyButton.setVisible(visible)

        watchAdsLabel.setVisible(visible)
    }

    /**
     * Marks the character's store product as owned only when three conditions hold together: the
     * character is purchased, every level flag of the weapon is true, and every evolution flag is
     * true. It is called after each reward that changes one of these, so whichever reward
     * completes the set triggers it.
     */
    private fun markCardPurchased(card: CharacterType, weapon: WeaponType) {
        if (card.state == PurchaseState.PURCHASED && weapon.levelUnlocked.all { it } && weapon.evolutionUnlocked.all { it }) {
            // The product is matched by comparing its id with the character's texture path, and
            // the !! throws if no product matches.
            val product: Product = Product.values().find { it.id == card.pathTexture }!!
            product.isPurchased = true
            MainGame.accesses.putBoolean(product.name, true)
        }
    }

    /**
     * With a uniform roll from 0 to 99, the locked-character, iron and gold tiers each get 15
     * values and coins get the other 55. For example, a roll of 37 opens a gold card. Each
     * non-coin tier pays coins when its pool is empty.
     */
    private fun showRandomCardTier() {
        // Roll 0..99 to pick the reward tier
        val roll = MathUtils.random(99)

        when {
            roll in 0..14 -> showLockedCards()
            roll in 15..29 -> showIronCards()
            roll in 30..44 -> showGoldCards()
            else -> showCoinCards()
        }
    }

    /**
     * Adds one step to the weapon's achievement for each iron or gold upgrade claimed.
     */
    private fun recordCardUse(weapon: WeaponType) {
        MainGame.controller.incrementAchievement(weapon.achievementId, 1)
    }

    /**
     * Spends the box before any reward is chosen, so a count of 1 becomes 0 here and
     * showRewardResult later finds no boxes left.
     */
    private fun openLootBox() {
        val game = MainGame

        game.menuScreen.getWallet().addLoot(-1)

        closedBoxButton.setVisible(false)
        // Touch is cut on the box and on the wallet's coin button while the reveal runs, so
        // neither can be used until it ends.
        closedBoxButton.setTouchable(Touchable.disabled)
        game.menuScreen.getWallet().coinButton.touchable = Touchable.disabled

        backButton.let { ButtonBackHideAction(it).addToGroup(groupUI) }

        // The top half is added before the card actions and the bottom half after them, so scene2d
        // draws the card between the two halves. The bottom effect also gets closedBoxButton to work
        // on.
        val topHalf = LootBoxEffect(16f, 40f, game.atlasUIMenu.findRegion("loot_box_opening_top"))
        topHalf.addToGroup(groupUI)

        showRandomCardTier()

        val bottomHalf = LootBoxEffect(16f, 40f, game.atlasUIMenu.findRegion("loot_box_opening_bottom"), closedBoxButton)
        bottomHalf.addToGroup(groupUI)
    }

    /**
     * Offers a random character still in the LOCKED state, or coins when none is left.
     */
    private fun showLockedCards() {
        val cards = ArrayList<CharacterType>()

        for (card in CharacterType.values()) {
            if (card.state == PurchaseState.LOCKED) cards.add(card)
        }

        if (cards.isEmpty()) {
            showCoinCards()
        } else {
            val card = cards.random(Random.Default)

            val game = MainGame

            val background = game.atlasUIMenu.findRegion("button_card_violet")
            val icon = game.atlasUIMenu.findRegion(card.pathTexture)
            // Only the middle two panel texts, the name and the description, are filled for a
            // character card.
            val texts = arrayOf("", card.displayName(), card.description, "")

            val button = LargeLevelPanel(background, icon, texts)
            button.icon.moveBy(-3f, -6f)
            button.setOnClick { claimClass(button, card) }

            LootBoxShine(game.atlasUIMenu.findRegion("shine_violet"), shineImage).addToGroup(groupUI)

            val backTile = game.atlasUIMenu.findRegion("card_violet_back")
            CardRevealAction(backTile, button, game.lootClassSound).addToGroup(groupUI)
        }
    }

    /**
     * A second roll picks the amount. Tracing the branches in order: 100 coins for 0..27, 200 for
     * 28..43, 300 for 44..57, 400 for 58..69, 500 for 70..79, 600 for 80..85 because 70..79 has
     * already matched, 700 for 86..90, 800 for 91..94, 900 for 95..97, and 1000 for 98 and 99.
     */
    private fun showCoinCards() {
        val roll = MathUtils.random(99)

        val coins = when {
            roll in 0..27 -> 100
            roll in 28..43 -> 200
            roll in 44..57 -> 300
            roll in 58..69 -> 400
            roll in 70..79 -> 500
            roll in 70..85 -> 600
            roll in 86..90 -> 700
            roll in 91..94 -> 800
            roll in 95..97 -> 900
            else -> 1000
        }

        // Maps amounts to icon sizes in pairs. For example, 700 coins loads "coins_xl", and both
        // 900 and 1000 load "coins_xxl".
        val size: String = when (coins) {
            100 -> "s"
            200 -> "s"
            300 -> "m"
            400 -> "m"
            500 -> "l"
            600 -> "l"
            700 -> "xl"
            800 -> "xl"
            else -> "xxl"
        }

        val game = MainGame

        val background = game.atlasUIMenu.findRegion("button_card")
        val icon = game.atlasUIMenu.findRegion("coins_$size")
        val texts = arrayOf("", game.controller.getText(TextKey.COINS_TITLE), String.format(game.controller.getText(TextKey.COINS_DESCRIPTION), coins), "")

        val button = LargeLevelPanel(background, icon, texts)
        button.icon.moveBy(-3f, -6f)
        button.setOnClick { claimCoins(button, coins) }

        val backTile = game.atlasUIMenu.findRegion("card_back")
        // Coin cards get no shine, which is why claimCoins passes null to showRewardResult.
        CardRevealAction(backTile, button, game.lootCoinsSound).addToGroup(groupUI)
    }

    private fun showGoldCards() {
        val cards = ArrayList<WeaponType>()

        for (card in WeaponType.values()) {
            // The pool holds every weapon whose evolution 1 or 2 is still locked.
            if (!(card.evolutionUnlocked[1] && card.evolutionUnlocked[2])) cards.add(card)
        }

        if (cards.isEmpty()) {
            showCoinCards()
        } else {
            val card = cards.random(Random.Default)
            // First evolution until it is unlocked, then the second one
            val grade = if ((card.evolutionUnlocked[1] && card.evolutionUnlocked[2]) || (!card.evolutionUnlocked[1])) 1 else 2

            val game = MainGame

            val levelText = game.controller.getText(TextKey.EVOLUTION)
            val title = card.names[grade]
            val description = card.descriptions[grade]
            val stats = ""

            val background = game.atlasUIMenu.findRegion("button_card_gold")
            val icon = game.atlasUIGeneral.findRegion(card.upgrade.path)
            val texts = arrayOf(levelText, title, description, stats)
            val level = card.elements[grade].ordinal

            // Frame 0 of the 4-frame upgrade strip is the locked card; evolution grade g is frame g + 1.
            val button = LargeLevelPanel(background, SpriteAnimation(icon, 4).getKeyFrameAt(grade + 1), texts, level, 5)
            button.setOnClick { upgradeGoldCard(button, card, grade) }

            LootBoxShine(game.atlasUIMenu.findRegion("shine_gold"), shineImage).addToGroup(groupUI)

            val backTile = game.atlasUIMenu.findRegion("card_gold_back")
            CardRevealAction(backTile, button, game.lootEvolutionSound).addToGroup(groupUI)
        }
    }

    /**
     * Selects a weapon the same way as showGoldCards, but tests levelUnlocked flags 1 and 2
     * instead of the evolution flags.
     */
    private fun showIronCards() {
        val cards = ArrayList<WeaponType>()

        for (card in WeaponType.values()) {
            if (!(card.levelUnlocked[1] && card.levelUnlocked[2]))
                cards.add(card)
        }

        if (cards.isEmpty()) {
            showCoinCards()
        } else {
            val card = cards.random(Random.Default)
            // Fully unlocked weapons are filtered out, so the grade is 1 while level 1 is locked.
            // For example, levelUnlocked[1] true and [2] false gives 2.
            val grade = if ((card.levelUnlocked[1] && card.levelUnlocked[2]) || (!card.levelUnlocked[1]))  1 else 2

            val game = MainGame

            val levelText = String.format(game.controller.getText(TextKey.LEVEL), 5)
            val title = game.controller.getText(card.upgrade.titleKey)
            val description = card.levelDescriptions[grade]
            val stats = ""

            val background = game.atlasUIMenu.findRegion("button_card_iron")
            val icon = game.atlasUIGeneral.findRegion(card.upgrade.path)
            val texts = arrayOf(levelText, title, description, stats)
            val level = card.upgrade.element.ordinal

            // Iron cards always show frame 0 of the strip, whatever the grade.
            val button = LargeLevelPanel(background, SpriteAnimation(icon, 4).getKeyFrameAt(0), texts, level, 5)
            button.setOnClick { upgradeIronCard(button, card, grade) }

            LootBoxShine(game.atlasUIMenu.findRegion("shine_iron"), shineImage).addToGroup(groupUI)

            val backTile = game.atlasUIMenu.findRegion("card_iron_back")
            CardRevealAction(backTile, button, game.lootUpgradeByChoiceSound).addToGroup(groupUI)
        }
    }

    /**
     * With at least 500 coins, the price is deducted and a box is granted at once; otherwise the
     * shop opens. For example, with 320 coins nothing is deducted and the shop is told 180 are
     * missing.
     */
    private fun buyLootBoxWithCoins() {
        val game = MainGame

        if (game.coins >= purchaseCost) {
            game.menuScreen.getWallet().addCoins(-purchaseCost)
            grantLootBox()
        } else {
            openShop()
        }
    }

    /**
     * The follow-up action is queued first, and the state changes run in the same call, so the
     * character is saved as PURCHASED and its achievement is unlocked straight away.
     */
    private fun claimClass(panel: LargeLevelPanel, card: CharacterType) {
        NextLootBoxAction(panel) { showRewardResult(MainGame.atlasUIMenu.findRegion("shine_violet")) }.addToGroup(groupUI)

        card.state = PurchaseState.PURCHASED
        with(MainGame){
            accesses.save(card.name, card.state)
            controller.unlockAchievement(card.achievement)
        }
        // Passes the character's own weapon, so the product is marked only if that weapon's
        // upgrades were all unlocked already.
        markCardPurchased(card, card.weapon)
    }

    private fun claimCoins(panel: LargeLevelPanel, coins: Int) {
        NextLootBoxAction(panel) { showRewardResult(null) }.addToGroup(groupUI)

        MainGame.menuScreen.getWallet().addCoins(coins)
    }

    private fun upgradeGoldCard(panel: LargeLevelPanel, weapon: WeaponType, grade: Int) {
        NextLootBoxAction(panel) { showRewardResult(MainGame.atlasUIMenu.findRegion("shine_gold")) }.addToGroup(groupUI)

        // The evolution flag is set in memory and then saved through putEvolved.
        weapon.evolutionUnlocked[grade] = true

        MainGame.accesses.putEvolved(weapon.name, grade, true)

        recordCardUse(weapon)

        // The !! throws if no character uses this weapon.
        val card: CharacterType = CharacterType.values().find { it.weapon == weapon }!!

        markCardPurchased(card, weapon)
    }

    private fun upgradeIronCard(panel: LargeLevelPanel, weapon: WeaponType, grade: Int) {
        NextLootBoxAction(panel) { showRewardResult(MainGame.atlasUIMenu.findRegion("shine_iron")) }.addToGroup(groupUI)

        weapon.levelUnlocked[grade] = true

        // Same steps as upgradeGoldCard, but the flag is saved through putPreEvolved.
        MainGame.accesses.putPreEvolved(weapon.name, grade, true)

        recordCardUse(weapon)

        val card: CharacterType = CharacterType.values().find { it.weapon == weapon }!!

        markCardPurchased(card, weapon)
    }

    /**
     * Shared end of the ad reward and the coin purchase: adds one box, hides the offer widgets and
     * slides the closed box in.
     */
    private fun grantLootBox() {
        val game = MainGame

        game.menuScreen.getWallet().addLoot(1)

        lootCountLabel.setText(game.lootBoxes)
        ButtonsHideAction(frameImage, claimButton, buyButton, watchAdsLabel).addToGroup(groupUI)

        LootBoxSlideIn(closedBoxButton).addToGroup(groupUI)
    }

    /**
     * Runs from NextLootBoxAction after a card is claimed. The region is the tier's shine to fade
     * out, or null for coins.
     */
    private fun showRewardResult(region: TextureRegion?) {
        val game = MainGame
        // Read after openLootBox has already spent its box, so this one value decides both the
        // visibility update and the follow-up action.
        val noLootBoxes = game.lootBoxes == 0

        LootBoxSlideOut().addToGroup(groupUI)

        if (region != null) {
            shineImage.setVisible(false)
            LootBoxShineOut(region).addToGroup(groupUI)
        }

        val coinFrame = game.menuScreen.getWallet().coinButton
        ButtonBackCoinAction(backButton, coinFrame).addToGroup(groupUI)

        // applyVipRules must run after this, because setOffersVisible would otherwise make the
        // claim button visible again for VIP players.
        setOffersVisible(noLootBoxes)
        applyVipRules()
        // With boxes left, the count is refreshed and the next box slides in. With none, the label
        // is cleared and the offers are revealed.
        val action = if (noLootBoxes) {
            lootCountLabel.setText("")
            ButtonsRevealAction(frameImage, claimButton, buyButton, watchAdsLabel)
        } else {
            lootCountLabel.setText(game.lootBoxes)
            LootBoxSlideIn(closedBoxButton)
        }
        action.addToGroup(groupUI)
    }

    private fun watchAdForLootBox() {
        // The box is granted only inside the rewarded-ad callback.
        MainGame.controller.showRewardedAd { grantLootBox() }
    }

    private fun openShop() {
        val game = MainGame

        val shopDialog = game.menuScreen.getCoinDialog()
        transitionTo(shopDialog)
        // The shortfall is always positive here, since this runs only when coins are below the
        // price.
        shopDialog.showNotEnoughCoins(purchaseCost - game.coins)
        shopDialog.returnTo = this
    }

    /**
     * Images go to groupUI and their texts to groupText. shineImage is added after the buttons, so
     * it draws over them.
     */
    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)

        frameImage.addToGroup(groupUI)

        closedBoxButton.addToGroup(groupUI)
        claimButton.addToGroups(groupUI, groupText)
        buyButton.addToGroups(groupUI, groupText)
        backButton.addToGroups(groupUI, groupText)

        shineImage.addToGroup(groupUI)

        lootCountLabel.addToGroup(groupText)
        watchAdsLabel.addToGroup(groupText)

        // Runs after the widgets are attached, so the claim button is hidden for VIP players from
        // the first frame.
        applyVipRules()
    }

    override fun isEnabled() = dismissable

    /**
     * This only ever hides the claim button, so it has to follow any setOffersVisible call that
     * shows it.
     */
    fun applyVipRules() {
        if (Setting.VIP.enabled) {
            claimButton.setVisible(false)
        }
    }

    /**
     * Removes each actor attached in addWithText before the base class disposes.
     */
    override fun dispose(): Boolean {
        frameImage.remove()

        closedBoxButton.remove()
        claimButton.remove()
        buyButton.remove()
        backButton.remove()

        shineImage.remove()

        lootCountLabel.remove()
        watchAdsLabel.remove()

        return super.dispose()
    }
}
