package com.veltetec.magicball

import app.game.GameScreen

/**
 * Same behaviour as LoadAdAction: invoking it starts the stage interstitial load.
 */
class LoadAdAction2(private val launcher: AndroidLauncher, private val screen: GameScreen): Function0<Unit> {
    override fun invoke() {
        launcher.startLoadStageInterstitial(screen)
    }
}
