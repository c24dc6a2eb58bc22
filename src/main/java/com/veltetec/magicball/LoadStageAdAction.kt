/*
 * Packages the stage-interstitial load request for one screen as a callable function.
 */
package com.veltetec.magicball

import app.game.GameScreen

class LoadStageAdAction(private val launcher: AndroidLauncher, private val screen: GameScreen): Function0<Unit> {
    override fun invoke() {
        launcher.startLoadStageInterstitial(screen)
    }
}
