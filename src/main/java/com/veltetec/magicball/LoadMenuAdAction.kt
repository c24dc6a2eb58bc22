/*
 * Packages the menu-interstitial load request for one screen as a callable function.
 */
package com.veltetec.magicball

import app.game.GameScreen

class LoadMenuAdAction(private val launcher: AndroidLauncher, private val screen: GameScreen): Function0<Unit> {
    override fun invoke() {
        launcher.startLoadMenuInterstitial(screen)
    }
}
