package com.veltetec.magicball

import game.screens.MainGame
import scenes.MenuScreen
import ui.ConfirmDialog

class GameCallback(private val coins: Int): ConfirmDialog.Listener {
    override fun onCancel() {
        MenuScreen.onScreen { shownShop()?.showPurchaseFailed() }
    }

    /**
     * The bought coins are added before the shop hears of the success, so
     * the coin label already shows them.
     */
    override fun onAccept() {
        MenuScreen.onScreen { getWallet().addCoins(coins) }
        MenuScreen.onScreen { shownShop()?.onPurchaseSucceeded() }
    }
}
