package com.veltetec.magicball

import app.game.GameScreen

/**
 * Same behaviour as ShowAdAction: invoking it starts the menu interstitial load.
 */
class ShowAdAction2(private val launcher: AndroidLauncher, private val screen: GameScreen): Function0<Unit> {
    override fun invoke() {
        launcher.startLoadMenuInterstitial(screen)
    }
}
