package app.progression

import game.screens.MainGame

/**
 * The three stages, saved by ordinal in a run. DESERT is owned from the start; FOREST and WINTER
 * are LOCKED until a finished run unlocks them and then bought with coins.
 */
enum class LevelKey(private var purchaseState: PurchaseState) {
    /**
     * Saved by ordinal in a run, so reordering would swap stages in saved runs.
     */
    DESERT(PurchaseState.PURCHASED),
    FOREST(PurchaseState.LOCKED),
    WINTER(PurchaseState.LOCKED);

    /** Best survival time in seconds, saved by name in the preferences store. */
    var bestTime: Int = 0

    fun state(): PurchaseState = purchaseState

    /**
     * Only changes the in-memory state; nothing here writes it to the store.
     */
    fun setState(state: PurchaseState) {
        purchaseState = state
    }

    val title: String
        get() = MainGame.controller.getText(TextKey.valueOf("STAGE_${name}_TITLE"))

    /**
     * Built from the name: DESERT reads LEADERBOARD_DESERT.
     */
    fun leaderboardId(): TextKey = TextKey.valueOf("LEADERBOARD_$name")

    fun oldLeaderboardId(): TextKey = TextKey.valueOf("LEADERBOARD_${name}_OLD")
}
