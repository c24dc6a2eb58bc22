/*
 * Lets the user page through products not yet purchased, showing each one's image, title, price on
 * the buy button and, when it has cards, a details panel. The arrows step a wrapping index through
 * a mutable product list, and selectIndex is the one place that updates the index, the current
 * product and every widget. Buying is handed to the controller; onPurchaseSucceeded and
 * showPurchaseFailed report the outcome, and a success drops the bought product and redraws.
 */
package app.daily.view

import app.details.Details
import app.progression.Product
import app.progression.TextKey
import app.ui.AtlasButton
import app.ui.DefaultTextButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import ui.label.CenterTextLabel
import ui.label.TextLabel

class ShopScreen : BaseScreen() {

    private val active = false

    /**
     * Built once at construction, and at least one unpurchased product is needed because the
     * image, buy button and currentProduct all read products[0].
     */
    private val products = Product.values().filter { it.isPurchased == false }.toMutableList()

    private var selectedIndex = 0

    private val frameImage = TextureActor(8f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))
    private val productImage =
        TextureActor(33f, 82f, MainGame.atlasUIMenu.findRegion(products[0].id))

    private val leftButton = AtlasButton(4f, 80f, MainGame.atlasUIMenu, "button_left", MainGame.buttonArrowSound)
    private val rightButton = AtlasButton(60f, 80f, MainGame.atlasUIMenu, "button_right", MainGame.buttonArrowSound)

    private val buyButton =
        DefaultTextButton(15f, 36f, formatPrice(products[0].price))
    private val backButton =
        SmallTextButton(17f, 4f, MainGame.controller.getText(TextKey.BACK))
    private val descriptionLabel =
        TextLabel(14f, 62f, 62f, 20f, "", MainGame.label30Params)

    private val detailsPanel = Details()

    private var currentProduct: Product = products[0]

    var returnTo: BaseScreen? = null

    init {
        descriptionLabel.setWrap(true)

        leftButton.setOnClick { selectIndex { it - 1 } }
        rightButton.setOnClick { selectIndex { it + 1 } }
        buyButton.setOnClick { buyCurrent() }
        backButton.setOnClick { returnToParent() }
    }

    private fun returnToParent() {
        // Does nothing while returnTo is null.
        returnTo?.let { transitionTo(it) }
    }

    private fun formatPrice(price: String): String {
        val format = MainGame.controller.getText(TextKey.BUY)
        // "$$price" yields a dollar sign followed by the price, so "4.99" becomes "$4.99" before
        // being substituted into the localized buy text.
        return String.format(format, "$$price")
    }

    private fun buyCurrent() {
        MainGame.controller.launchPurchase(currentProduct.id)
    }

    private fun refresh() {
        // The identity step re-applies the display for the current index without moving it.
        selectIndex { it }
    }

    // Applies the step to the selected index, wrapping around at both ends
    private inline fun selectIndex(step: (Int) -> Int) {
        // With 4 products, stepping left from 0 gives -1 and wraps to 3, and stepping right from 3
        // gives 4 and wraps to 0; only a single out-of-range step is corrected, which fits the
        // steps of -1, 0 and +1 used here.
        val itemCount = products.size
        selectedIndex = step(selectedIndex)

        when {
            selectedIndex < 0 -> selectedIndex = itemCount - 1
            selectedIndex >= itemCount -> selectedIndex = 0
        }

        currentProduct = products[selectedIndex]
        productImage.setTexture(MainGame.atlasUIMenu.findRegion(currentProduct.id))
        buyButton.setLabelText(formatPrice(currentProduct.price))
        descriptionLabel.setText(currentProduct.title)

        // Clearing first keeps the previous product's cards from staying visible when the new
        // product has none.
        detailsPanel.reset()

        currentProduct.cards.takeIf { it.isNotEmpty() }?.let {
            detailsPanel.showCards(it)
            detailsPanel.addCardsTo(groupUI)
        }
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frameImage.addToGroup(groupUI)
        detailsPanel.addToGroup(groupUI)
        productImage.addToGroup(groupUI)
        leftButton.addToGroup(groupUI)
        rightButton.addToGroup(groupUI)
        buyButton.addToGroups(groupUI, groupText)
        backButton.addToGroups(groupUI, groupText)
        descriptionLabel.addToGroup(groupText)
        // Refreshing after attachment fills every widget for the selected product and adds its
        // detail cards to groupUI.
        refresh()
    }

    /**
     * active is a constant false, so this always returns false.
     */
    override fun isEnabled() = active

    fun showPurchaseFailed() {
        val position = Vector2(0f, 60f)
        val message = MainGame.controller.getText(TextKey.PURCHASE_FAIL)
        CenterTextLabel(position, message).addToGroup(groupText)
    }

    fun onPurchaseSucceeded() {
        val position = Vector2(0f, 60f)
        val message = MainGame.controller.getText(TextKey.PURCHASE_SUCCESS)
        CenterTextLabel(position, message).addToGroup(groupText)

        if (currentProduct.isPurchased) {
            products.remove(currentProduct)
            // If the bought product was last, the index would point past the end, so it steps
            // back: with 3 products and index 2, removal leaves size 2 and the index becomes 1.
            if (selectedIndex == products.size) selectedIndex--
            refresh()
        }
    }

    fun selectProduct(product: Product) {
        // first throws NoSuchElementException when the product is not in the unpurchased list, and
        // the screen shows the new index only at the next refresh.
        val index = products.indexOf(products.first { it == product })
        selectedIndex = index
    }

    override fun dispose(): Boolean {
        frameImage.remove()
        detailsPanel.remove()
        productImage.remove()
        leftButton.remove()
        rightButton.remove()
        buyButton.remove()
        backButton.remove()
        descriptionLabel.remove()
        return super.dispose()
    }

}
