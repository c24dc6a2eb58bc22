/*
 * Lets the player step through every CharacterType, showing its textures, a power-based
 * description and a select button whose label and action follow the class's PurchaseState.
 * changeIndex is the one place that moves the selection, computes powerRating and redraws the
 * view; refresh reuses it without moving. addWithText calls refresh, so each showing reflects
 * saved state. A purchased class is equipped, an unlocked one is bought for coins through the
 * header wallet, and a locked one opens the shop on its product.
 */
package app.daily.view

import app.progression.CharacterType
import app.progression.Product
import app.progression.PurchaseState
import app.progression.TextKey
import app.ui.AtlasButton
import app.ui.DefaultTextButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import app.ui.upgrade.TextureFrameActor
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import ui.label.TextLabel

class ClassSelectScreen : BaseScreen() {
    /**
     * Returned by isEnabled, so the header coin button may open the shop over this screen.
     */
    private val enabled = true

    private val classes = CharacterType.values()
    private val classCount = classes.size
    /**
     * Price in coins, used for the affordability check, the deduction, the button text and the
     * dialog's shortfall.
     */
    private val unlockCost = 5000

    private val frameImage = TextureActor(8f, 32f,
            MainGame.atlasUIGeneral.findRegion("frame"))
    /**
     * Placeholder texture; the refresh in addWithText replaces it to match the selected class's
     * state.
     */
    private val classTexture = TextureActor(34f, 91f,
            MainGame.atlasUIMenu.findRegion(classes[0].pathTexture))
    private val classWeapon = TextureFrameActor(50f, 90f, 12,
            MainGame.atlasUIMenu.findRegion(classes[0].pathWeapon))

    private val leftButton = AtlasButton(10f, 90f,
            MainGame.atlasUIMenu, "button_left", MainGame.buttonArrowSound)
    private val rightButton = AtlasButton(54f, 90f,
            MainGame.atlasUIMenu, "button_right", MainGame.buttonArrowSound)
    private val selectButton = DefaultTextButton(15f, 36f,
            MainGame.controller.getText(TextKey.SELECT))
    private val backButton = SmallTextButton(17f, 4f,
            MainGame.controller.getText(TextKey.BACK))
    private val descriptionLabel = TextLabel(14f, 62f, 62f, 26f,
            "", MainGame.label30Params)

    private var selectedIndex = 0
    private var selectedClass = classes[selectedIndex]
    /**
     * Stays 0 until the first changeIndex call; buildDescription reads the value computed there.
     */
    private var powerRating = 0f

    /**
     * Triggers a proper action for select button
     */
    private fun performAction() {
        when(selectedClass.state) {
            PurchaseState.PURCHASED -> equipClass()
            PurchaseState.UNLOCKED -> {
                // The check is inclusive: with exactly 5000 coins the class is bought and the
                // balance drops to 0.
                if (MainGame.coins >= unlockCost) {
                    unlockClass()
                } else {
                    openCoinDialog()
                }
            }
            // The unlock path is taken when the class cannot be bought with coins.
            PurchaseState.LOCKED -> openProductForClass()
        }
    }

    /**
     * Returns buy button text in correct format
     */
    private fun buildBuyText(): String {
        // The price is passed as a string with a leading space, so the BUY text's placeholder
        // receives " 5000".
        return String.format(MainGame.controller.getText(TextKey.BUY), " $unlockCost")
    }

    /**
     * Returns a detailed description for currently selected class
     */
    private fun buildDescription(): String {
        return when(selectedClass.state) {
            PurchaseState.LOCKED -> MainGame.controller.getText(TextKey.CLASS_LOCKED)
            else -> {
                // VAMPIRE shows the raw rating, while the other classes show it multiplied by 100.
                // For example, a rating of 0.125 gives 12.5 and a health value of 62.5.
                val localPower = if(selectedClass == CharacterType.VAMPIRE) powerRating
                else powerRating * 100
                val scaleHealth = localPower * 5
                String.format(selectedClass.descriptionFormat, localPower, scaleHealth)
            }
        }
    }

    private fun unlockClass() {
        // Update class state and save it
        selectedClass.state = PurchaseState.PURCHASED
        // The state is changed before it is saved, so the saved value is PURCHASED, keyed by the
        // enum name.
        MainGame.accesses.save(selectedClass.name, selectedClass.state)

        // A negative amount spends coins: the wallet animates its label, updates MainGame.coins
        // and saves the new balance.
        MainGame.menuScreen.getWallet().addCoins(-unlockCost)
        // Redraws with the new state, so the button now equips the class instead of showing a
        // price.
        refresh()
    }

    private fun equipClass() {
        // Set character and proceed to the next screen
        MainGame.menuScreen.equip(selectedClass)
        // The class is stored in the menu before leaving, for later screens to read.
        transitionTo(MainGame.menuScreen.modeSelectScreen())
    }

    private fun openProductForClass() {
        // Select proper product in purchase view
        val product = Product.values().find { it.id == selectedClass.pathTexture }!!
        val purchase = MainGame.menuScreen.shopScreen()
        purchase.selectProduct(product)
        // returnTo lets the header coin button bring the player back to this screen from the shop.
        purchase.returnTo = this

        // Transition to purchase view
        transitionTo(purchase)
    }

    private fun openCoinDialog() {
        // Get the shop dialog from the menu screen instance
        val dialog = MainGame.menuScreen.getCoinDialog()

        // Remove current screen and show shop dialog
        transitionTo(dialog)
        // This runs after transitionTo, so the dialog is already on screen. For example, with 3200
        // coins the shortfall is 1800.
        dialog.showNotEnoughCoins(unlockCost - MainGame.coins)
        dialog.returnTo = this
    }

    private fun changeIndex(change: (Int) -> Int) {
        selectedIndex = change(selectedIndex)

        // The index wraps around: -1 becomes the last class, and classCount becomes 0.
        if (selectedIndex < 0) {
            selectedIndex = classCount - 1
        } else if (selectedIndex >= classCount) {
            selectedIndex = 0
        }

        // Select class from enum and calculate its power rating
        selectedClass = classes[selectedIndex]
        // Rounded to three decimals; level times talent per level.
        powerRating = MainGame.context.round(selectedClass.level() * selectedClass.talentPerLevel(), 3)

        when(selectedClass.state) {
            PurchaseState.LOCKED -> {
                // LOCKED and UNLOCKED both use the "_locked" textures; only a purchased class
                // shows its normal art.
                classTexture.setTexture(MainGame.atlasUIMenu.findRegion("${selectedClass.pathTexture}_locked"))
                classWeapon.setTexture(MainGame.atlasUIMenu.findRegion("${selectedClass.pathWeapon}_locked"))
                selectButton.setLabelText(MainGame.controller.getText(TextKey.UNLOCK))
            }
            PurchaseState.PURCHASED -> {
                classTexture.setTexture(MainGame.atlasUIMenu.findRegion(selectedClass.pathTexture))
                classWeapon.setTexture(MainGame.atlasUIMenu.findRegion(selectedClass.pathWeapon))
                selectButton.setLabelText(MainGame.controller.getText(TextKey.SELECT))
            }
            PurchaseState.UNLOCKED -> {
                classTexture.setTexture(MainGame.atlasUIMenu.findRegion("${selectedClass.pathTexture}_locked"))
                classWeapon.setTexture(MainGame.atlasUIMenu.findRegion("${selectedClass.pathWeapon}_locked"))
                selectButton.setLabelText(buildBuyText())
            }
        }

        // The coin icon appears only while the button shows a price.
        selectButton.setIconVisible(selectedClass.state == PurchaseState.UNLOCKED)
        descriptionLabel.setText(buildDescription())
    }

    private fun refresh() {
        // The identity function keeps the index but re-reads the state and recomputes the label,
        // texture and description.
        changeIndex { it }
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frameImage.addToGroup(groupUI)
        classTexture.addToGroup(groupUI)
        classWeapon.addToGroup(groupUI)
        leftButton.addToGroup(groupUI)
        rightButton.addToGroup(groupUI)
        selectButton.addToGroups(groupUI, groupText)
        backButton.addToGroups(groupUI, groupText)
        descriptionLabel.addToGroup(groupText)
        // Runs after all actors are added, so each showing matches current purchase state and
        // coins.
        refresh()
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun dispose(): Boolean {
        frameImage.dispose()
        classTexture.dispose()
        classWeapon.dispose()
        leftButton.dispose()
        rightButton.dispose()
        selectButton.dispose()
        backButton.dispose()
        descriptionLabel.dispose()
        return super.dispose()
    }

    init {
        // Create an icon for select button
        val coinIcon = MainGame.atlasUIGeneral.findRegion("icon_coin")
        val coinIconImage = TextureFrameActor(15f, 13f, coinIcon)
        // The description is centered in its label.
        descriptionLabel.setCentered(true)

        // The icon is attached once and then toggled by changeIndex.
        selectButton.setIcon(coinIconImage)
        selectButton.setIconVisible(false)
        // The arrows shift the index by one, and changeIndex wraps it at either end.
        leftButton.setOnClick { changeIndex { it - 1 } }
        rightButton.setOnClick { changeIndex { it + 1 } }
        selectButton.setOnClick { performAction() }
        backButton.setOnClick {
            transitionTo(MainGame.menuScreen.mainMenuScreen())
        }
    }
}
