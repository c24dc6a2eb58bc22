package app.daily.view

import ui.action2.CountLabelAction
import app.game.SpriteAnimation
import app.progression.Product
import app.progression.SaveKey
import app.ui.AnimatedImage
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align
import game.screens.MainGame
import ui.label.TextLabel

class MenuHeader : BaseScreen() {
    private val background: TextureAtlas.AtlasRegion
    private val parallaxLayersFirst: Array<SpriteAnimation>
    private val parallaxLayersSecond: Array<SpriteAnimation>
    /**
     * updateParallax and draw loop over 0..3, so they must change along with this count.
     */
    private val layerCount = 4
    private val layerOffsets: Array<Float>
    private val layerSpeeds: Array<Float>
    private val coinsLabel: TextLabel
    val coinButton: AnimatedImage

    private var enabled = false

    private fun wrapIndex(i: Int): Int {
        // Frame indices run 0..4 here, so 5 wraps to 0, matching the 5 frames given to each
        // SpriteAnimation in init.
        return if (i == 5) 0 else i
    }

    private fun updateParallax() {
        for (i in 0..3) {
            // Each layer scrolls left by its own speed every act call, independent of delta.
            layerOffsets[i] = layerOffsets[i] - layerSpeeds[i]

            // Two copies of a layer are drawn 90 units apart. After a shift of a full 90 the
            // offset returns to its start and the layer steps to the next frame, so the scroll has
            // no seam.
            if (layerOffsets[i] <= -90f) {
                // Adding 90 rather than setting 0 keeps any overshoot, so the layer's speed stays
                // even.
                layerOffsets[i] = layerOffsets[i] + 90
                advanceLayer(i)
            }
        }
    }

    private fun openPurchase(screen: BaseScreen) {
        // Opens only when the current screen's isEnabled is true; MenuHeader returns false, so no
        // purchase opens over the menu itself.
        if(MainGame.menuScreen.getCurrent().isEnabled()) {
            // Select the 2000 coins product
            val product = Product.values().find { it == Product.COINS_2000 }!!

            // Set purchase view parent and navigate to it
            val purchase = MainGame.menuScreen.shopScreen()
            // The parent is stored so that a second press of the coin button returns to this
            // screen.
            purchase.returnTo = screen
            // returnTo is set before the transition, which toggleShop relies on when it reads
            // returnTo.
            purchase.selectProduct(product)
            screen.transitionTo(purchase)
        }
    }

    private fun toggleShop() {
        // Navigate to parent screen if returning from purchase view
        if(MainGame.menuScreen.getCurrent() == MainGame.menuScreen.shopScreen()) {
            // Requires returnTo to be non-null; openPurchase sets it before navigating, so the
            // purchase view must not be reached here any other way.
            MainGame.menuScreen.shopScreen().transitionTo(MainGame.menuScreen.shopScreen().returnTo!!)
        }
        // Otherwise open the purchase view from the current screen
        else {
            openPurchase(MainGame.menuScreen.getCurrent())
        }
    }

    private fun advanceLayer(i: Int) {
        // Both copies step together and keep their one-frame gap. frameIndex must stay within
        // 0..4, since wrapIndex handles only 5.
        parallaxLayersFirst[i].frameIndex = wrapIndex(parallaxLayersFirst[i].frameIndex + 1)
        parallaxLayersSecond[i].frameIndex = wrapIndex(parallaxLayersSecond[i].frameIndex + 1)
    }

    fun addCoins(value: Int) {
        // Play animation and update amount of coins
        CountLabelAction(coinsLabel, MainGame.coins, MainGame.coins + value).addToGroup(groupUI)
        // The coin balance lives in coins and is saved under SaveKey.CASH. A negative value
        // spends coins.
        MainGame.coins += value
        MainGame.preferences.put(SaveKey.CASH, MainGame.coins)
    }

    /** Shows the coin balance as it stands, e.g. after coins were bought in the store. */
    fun refreshCoins() {
        coinsLabel.setText(MainGame.coins.toString())
    }

    fun addLoot(value: Int) {
        // The loot count lives in lootBoxes and is saved under SaveKey.LOOT_BOX.
        MainGame.lootBoxes += value
        MainGame.preferences.put(SaveKey.LOOT_BOX, MainGame.lootBoxes)

        // Refresh to reflect the loot box change
        MainGame.menuScreen.mainMenuScreen().updateLootBoxTexture()
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        coinsLabel.addToGroup(groupText)
        coinButton.addToGroup(groupUI)
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun dispose(): Boolean {
        coinsLabel.dispose()
        coinButton.dispose()
        return super.dispose()
    }

    override fun act(delta: Float) {
        // Parallax moves per frame, not per delta, so its speed follows the frame rate.
        updateParallax()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // The background is drawn first, and then the layers in index order, so layer 3 ends up on
        // top.
        batch.draw(background, 0f, 0f)

        for (i in 0..3) {
            // The offset stays within (-90, 0], so the two copies together always span 0 to 90.
            batch.draw(parallaxLayersFirst[i].keyFrame, layerOffsets[i], 0f)
            // The second copy sits 90 units to the right of the first, filling the gap left as the
            // first copy scrolls.
            batch.draw(parallaxLayersSecond[i].keyFrame, layerOffsets[i] + 90, 0f)
        }
    }

    init {
        background = MainGame.atlasUIMenu.findRegion("background")
        parallaxLayersFirst = Array(layerCount)
        { i -> SpriteAnimation(MainGame.atlasUIMenu.findRegion("background_parallax", i), 5) }
        parallaxLayersSecond = Array(layerCount)
        { i -> SpriteAnimation(MainGame.atlasUIMenu.findRegion("background_parallax", i), 5) }

        var snappedY = MainGame.context.getSnappedOffset(14f)

        coinsLabel = TextLabel(16f, snappedY, 40f, 8f,
                MainGame.coins.toString(), MainGame.label48Border3Params)
        layerOffsets = Array(layerCount) { _ -> 0f }
        // Speeds are 1/20, 1/16, 1/12 and 1/8 per frame for layers 0 to 3, so deeper indices move
        // faster. Layer 0 needs 1800 frames to cover 90 units.
        layerSpeeds = Array(layerCount) { i -> 1f / (20f - i * 4f)}

        // Create coin button
        snappedY = MainGame.context.getSnappedOffset(20f)

        val buttonTexture = MainGame.atlasUIMenu.findRegion("button_coin")
        val buttonAnimation = SpriteAnimation(buttonTexture, 13, 30f)
        coinButton = AnimatedImage(0f, snappedY, buttonAnimation, 120, MainGame.buttonAlternativeSound)

        coinsLabel.setAlignment(Align.left)
        // The same button opens the shop or leaves it, depending on the current screen.
        coinButton.setOnClick { toggleShop() }

        for(layer in parallaxLayersSecond) {
            // The second copies start one frame ahead of the first copies, so the two halves do
            // not show the same frame.
            layer.frameIndex++
        }
    }
}
