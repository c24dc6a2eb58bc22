package app.localization

import app.game.GameScreen
import app.progression.TextKey

/**
 * What the game asks of the platform that hosts it: texts and service ids by key, ads, in-app
 * purchases, Play Games achievements and leaderboards, background work and error logging.
 * AndroidLauncher implements it and hands itself to GameScreen, which passes it on as
 * MainGame.controller.
 */
interface Platform {
    fun initBilling()
    fun initServices()
    fun initAds(context: GameScreen)

    fun isRewardedAdReady(): Boolean
    fun showMenuInterstitial(context: GameScreen)
    fun showStageInterstitial(context: GameScreen)
    fun showRewardedAd(receiveReward: () -> Unit)

    fun showAchievements()
    fun incrementAchievement(id: TextKey, steps: Int)
    fun unlockAchievement(id: TextKey)
    fun showLeaderboards(id: TextKey)
    fun submitScore(id: TextKey, score: Long)

    /**
     * The product id is a plain String, while achievements and leaderboards take a TextKey.
     */
    fun launchPurchase(id: String)

    /** The save format's version; a save written under another version is not resumed. */
    val appVersion: Int

    fun logException(exception: Exception)
    fun runAsync(lambda: suspend () -> Unit)
    /**
     * The delay is in milliseconds.
     */
    fun scheduleTask(delayMillis: Long, lambda: suspend () -> Unit)

    /**
     * This also names asset files: FontMaker opens the font path it returns.
     */
    fun getText(res: TextKey): String
}
