/*
 * Shows a not-enough-coins message and offers to buy coins: yes opens the shop with COINS_2000
 * preselected, and no goes back to returnTo. The caller must set returnTo and call
 * showNotEnoughCoins before showing it, since both buttons force returnTo non-null and the label
 * starts empty. addWithText places the frame, buttons and label, and dispose removes the same
 * four.
 */
package app.daily.view

import app.ui.DefaultTextButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import game.screens.MainGame
import app.progression.Product
import app.progression.TextKey
import com.badlogic.gdx.scenes.scene2d.Group
import ui.label.TextLabel

class CoinPurchaseDialog : BaseScreen() {
    /**
     * Constant false, returned by isEnabled.
     */
    private val active = false
    private val frame: TextureActor = TextureActor(8f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))
    private val yesButton = DefaultTextButton(15f, 36f, MainGame.controller.getText(TextKey.YES))
    private val noButton = SmallTextButton(17f, 4f, MainGame.controller.getText(TextKey.NO))
    private val messageLabel = TextLabel(14f, 62f, 62f, 52f, "", MainGame.label36Params)

    var returnTo: BaseScreen? = null

    init {
        messageLabel.setWrap(true)

        yesButton.setOnClick {
            buyCoinsPack()
        }
        noButton.setOnClick {
            transitionTo(returnTo!!)
        }
    }

    private fun buyCoinsPack() {
        // Searching the enum values for COINS_2000 yields that constant itself.
        val product = Product.values().firstOrNull { it == Product.COINS_2000 }!!

        val shopScreen = MainGame.menuScreen.shopScreen()
        // The shop's parent is returnTo, not this dialog, so leaving the shop goes back past
        // the dialog.
        shopScreen.returnTo = returnTo!!
        shopScreen.selectProduct(product)
        transitionTo(shopScreen)
    }

    fun showNotEnoughCoins(price: Int) {
        // The localized text is a format pattern whose placeholder takes price, so a price of 150
        // shows 150 in the message.
        val message = String.format(MainGame.controller.getText(TextKey.NOT_ENOUGH_COINS), price)
        messageLabel.text = message
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frame.addToGroup(groupUI)
        yesButton.addToGroups(groupUI, groupText)
        noButton.addToGroups(groupUI, groupText)
        messageLabel.addToGroup(groupText)
    }

    override fun isEnabled() = active

    override fun dispose(): Boolean {
        frame.remove()
        yesButton.remove()
        noButton.remove()
        messageLabel.remove()

        return super.dispose()
    }
}
