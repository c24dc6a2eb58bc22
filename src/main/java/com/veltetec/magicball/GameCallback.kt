package com.veltetec.magicball

import game.screens.MainGame
import ui.ConfirmDialog

class GameCallback(private val level: Int): ConfirmDialog.Listener {
    override fun onCancel() {
        MainGame.get().screen().onCancelled()
    }

    /**
     * The level is unlocked before the screen hears of the acceptance, so the screen sees the new
     * progress.
     */
    override fun onAccept() {
        MainGame.get().progress().unlockLevel(level)
        MainGame.get().screen().onAccepted()
    }
}
