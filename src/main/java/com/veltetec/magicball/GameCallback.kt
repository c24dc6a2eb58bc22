package com.veltetec.magicball

import game.screens.MainGame
import scenes.StartupSceneRequest
import ui.ConfirmDialog

class GameCallback(private val coins: Int): ConfirmDialog.Listener {
    override fun onCancel() {
        StartupSceneRequest.onScreen { shownShop()?.showPurchaseFailed() }
    }

    /**
     * The bought coins are added before the shop hears of the success, so
     * the coin label already shows them.
     */
    override fun onAccept() {
        StartupSceneRequest.onScreen { getWallet().addCoins(coins) }
        StartupSceneRequest.onScreen { shownShop()?.onPurchaseSucceeded() }
    }
}
