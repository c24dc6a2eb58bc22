/*
 * Main menu whose buttons make up two pages on one screen. The second-page buttons achievement,
 * rate, authors and back start untouchable; more rotates all eleven page buttons and enables those
 * four, and back rotates each by the opposite angle and disables them again. Most other buttons
 * move to a screen taken from MainGame.menuScreen, achievements go through MainGame.controller,
 * and the shop is opened with this menu as its returnTo. The loot box button and its label mirror
 * MainGame.lootBoxes through updateLootBoxTexture, which init calls once and which stays public so
 * it can be called again.
 */
package app.daily.view

import app.ui.AtlasButton
import app.ui.SimpleImage
import f8.RotateAction
import game.screens.MainGame
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import ui.label.TextLabel

class MainMenuScreen : BaseScreen() {
    private val active = true

    /**
     * Index 0 is the plain loot box texture and index 1 the notify texture, and
     * updateLootBoxTexture picks between them.
     */
    private val textureLootBox = arrayOf(
        MainGame.atlasUIMenu.findRegion("button_loot_box"),
        MainGame.atlasUIMenu.findRegion("button_loot_box_notify")
    )
    /**
     * Built with the plain texture; init replaces it right away if MainGame.lootBoxes is not zero.
     */
    private val lootBoxButton = SimpleImage(57f, MainGame.context.getSnappedOffset(33f), textureLootBox[0], MainGame.buttonAlternativeSound)

    private val playButton = AtlasButton(29f, 76f, MainGame.atlasUIMenu, "button_play", MainGame.buttonSound)
    private val shopButton = AtlasButton(11f, 40f, MainGame.atlasUIMenu, "button_shop", MainGame.buttonSound)
    private val powerUpsButton = AtlasButton(48f, 40f, MainGame.atlasUIMenu, "button_power_ups", MainGame.buttonSound)
    private val settingsButton = AtlasButton(11f, 4f, MainGame.atlasUIMenu, "button_settings", MainGame.buttonSound)
    private val moreButton = AtlasButton(48f, 4f, MainGame.atlasUIMenu, "button_more", MainGame.buttonSound)
    /**
     * Negative x values, -79 and -42, place achievement, rate, authors and back to the left of the
     * first-page columns at 11 and 48.
     */
    private val achievementButton =
        AtlasButton(-79f, 76f, MainGame.atlasUIMenu, "button_achievement", MainGame.buttonSound)
    private val rateButton = AtlasButton(-42f, 76f, MainGame.atlasUIMenu, "button_rate", MainGame.buttonSound)
    /**
     * Tutorial and statistic sit to the right, at x 101 and 138, and unlike the four negative-x
     * buttons they are never made untouchable.
     */
    private val tutorialButton =
        AtlasButton(101f, 40f, MainGame.atlasUIMenu, "button_tutorial", MainGame.buttonSound)
    private val statisticButton =
        AtlasButton(138f, 40f, MainGame.atlasUIMenu, "button_statistic", MainGame.buttonSound)
    private val authorsButton =
        AtlasButton(-79f, 4f, MainGame.atlasUIMenu, "button_authors", MainGame.buttonSound)
    private val backButton = AtlasButton(-42f, 4f, MainGame.atlasUIMenu, "button_back", MainGame.buttonSound)
    /**
     * Empty until updateLootBoxTexture writes a count into it.
     */
    private val lootBoxLabel = TextLabel(57f, MainGame.context.getSnappedOffset(11f), 8f, 8f, "", MainGame.label40Border2Params)

    init {
        // Runs before any click handler exists so the button and label already match
        // MainGame.lootBoxes on first show.
        updateLootBoxTexture()

        // The second page of buttons starts out of reach until "more" is pressed
        achievementButton.touchable = Touchable.disabled
        rateButton.touchable = Touchable.disabled
        authorsButton.touchable = Touchable.disabled
        backButton.touchable = Touchable.disabled

        // Each screen handler gets its target from MainGame.menuScreen at click time, not at
        // construction.
        lootBoxButton.setOnClick {
            transitionTo(MainGame.menuScreen.lootBoxScreen())
        }
        playButton.setOnClick {
            transitionTo(MainGame.menuScreen.classSelectScreen())
        }
        shopButton.setOnClick {
            openShop()
        }
        powerUpsButton.setOnClick {
            transitionTo(MainGame.menuScreen.powerUpsScreen())
        }
        settingsButton.setOnClick {
            transitionTo(MainGame.menuScreen.settingsScreen())
        }
        moreButton.setOnClick {
            slideButtonsOut()
        }
        // Stays on this screen and leaves showing achievements to MainGame.controller.
        achievementButton.setOnClick {
            MainGame.controller.showAchievements()
        }
        rateButton.setOnClick {
            transitionTo(MainGame.menuScreen.rateScreen())
        }
        tutorialButton.setOnClick {
            transitionTo(MainGame.menuScreen.tutorialScreen())
        }
        statisticButton.setOnClick {
            transitionTo(MainGame.menuScreen.statisticScreen())
        }
        authorsButton.setOnClick {
            transitionTo(MainGame.menuScreen.authorsScreen())
        }
        backButton.setOnClick {
            slideButtonsIn()
        }
    }

    /**
     * A lootBoxes of zero means no badge: the plain texture and an empty label. Any other value,
     * negative included, shows the notify texture and that number.
     */
    fun updateLootBoxTexture() {
        if (MainGame.lootBoxes == 0) {
            lootBoxButton.setTexture(textureLootBox[0])
            lootBoxLabel.text = ""
        } else {
            lootBoxButton.setTexture(textureLootBox[1])
            // With 3 loot boxes the notify texture shows and the label reads 3.
            lootBoxLabel.setNumber(MainGame.lootBoxes)
        }
    }

    private fun slideButtonsOut() {
        // The second-page buttons, untouchable since init, can be pressed once they are in.
        setSecondPageTouchable(Touchable.enabled)
        // Every angle here is the negative of the one slideButtonsIn gives the same button, so
        // playButton gets 90 out and -90 back, and shopButton gets -90 out and 90 back.
        RotateAction(playButton, 90f).applyTo(groupUI)
        RotateAction(shopButton, -90f).applyTo(groupUI)
        RotateAction(powerUpsButton, -90f).applyTo(groupUI)
        RotateAction(settingsButton, 90f).applyTo(groupUI)
        RotateAction(moreButton, 90f).applyTo(groupUI)
        RotateAction(achievementButton, 90f).applyTo(groupUI)
        RotateAction(rateButton, 90f).applyTo(groupUI)
        RotateAction(tutorialButton, -90f).applyTo(groupUI)
        RotateAction(statisticButton, -90f).applyTo(groupUI)
        RotateAction(authorsButton, 90f).applyTo(groupUI)
        RotateAction(backButton, 90f).applyTo(groupUI)
    }

    /**
     * Only these four change; tutorialButton and statisticButton keep whatever touchable state
     * they had.
     */
    private fun setSecondPageTouchable(touchable: Touchable) {
        achievementButton.touchable = touchable
        rateButton.touchable = touchable
        authorsButton.touchable = touchable
        backButton.touchable = touchable
    }

    private fun slideButtonsIn() {
        // Disabled before the rotations start, so the second page stops taking touches as soon as
        // back is pressed.
        setSecondPageTouchable(Touchable.disabled)
        RotateAction(playButton, -90f).applyTo(groupUI)
        RotateAction(shopButton, 90f).applyTo(groupUI)
        RotateAction(powerUpsButton, 90f).applyTo(groupUI)
        RotateAction(settingsButton, -90f).applyTo(groupUI)
        RotateAction(moreButton, -90f).applyTo(groupUI)
        RotateAction(achievementButton, -90f).applyTo(groupUI)
        RotateAction(rateButton, -90f).applyTo(groupUI)
        RotateAction(tutorialButton, 90f).applyTo(groupUI)
        RotateAction(statisticButton, 90f).applyTo(groupUI)
        RotateAction(authorsButton, -90f).applyTo(groupUI)
        RotateAction(backButton, -90f).applyTo(groupUI)
    }

    /**
     * Passing this as returnTo makes the shop lead back to the menu, while CoinPurchaseDialog
     * passes its own returnTo instead.
     */
    private fun openShop() {
        val shopScreen = MainGame.menuScreen.shopScreen()
        shopScreen.returnTo = this
        transitionTo(shopScreen)
    }

    /**
     * Buttons must be added here as well as created, or they are never drawn.
     */
    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)

        // The button textures go into groupUI and the count label into groupText, so the badge
        // number is kept in a separate group from its button.
        lootBoxButton.addToGroup(groupUI)
        playButton.addToGroup(groupUI)
        shopButton.addToGroup(groupUI)
        powerUpsButton.addToGroup(groupUI)
        settingsButton.addToGroup(groupUI)
        moreButton.addToGroup(groupUI)
        achievementButton.addToGroup(groupUI)
        rateButton.addToGroup(groupUI)
        tutorialButton.addToGroup(groupUI)
        statisticButton.addToGroup(groupUI)
        authorsButton.addToGroup(groupUI)
        backButton.addToGroup(groupUI)
        lootBoxLabel.addToGroup(groupText)
    }

    /**
     * Constant true from active.
     */
    override fun isEnabled() = active

    /**
     * Removes the same thirteen actors addWithText added, then lets the base class finish and
     * returns its result.
     */
    override fun dispose(): Boolean {
        lootBoxButton.remove()
        playButton.remove()
        shopButton.remove()
        powerUpsButton.remove()
        settingsButton.remove()
        moreButton.remove()
        achievementButton.remove()
        rateButton.remove()
        tutorialButton.remove()
        statisticButton.remove()
        authorsButton.remove()
        backButton.remove()
        lootBoxLabel.remove()

        return super.dispose()
    }
}
