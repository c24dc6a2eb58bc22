package com.veltetec.magicball

import game.screens.MainGame
import ui.ConfirmDialog

class GameCallback(private val level: Int): ConfirmDialog.Listener {
    override fun onCancel() {
        MainGame.menuScreen.getPurchaseView().showPurchaseFailed()
    }

    /**
     * The bought coins (level holds the amount) are added before the shop hears of the success, so
     * the coin label already shows them.
     */
    override fun onAccept() {
        MainGame.menuScreen.getWallet().addCoins(level)
        MainGame.menuScreen.getPurchaseView().onPurchaseSucceeded()
    }
}
