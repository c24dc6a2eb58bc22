package app.progression

import game.screens.MainGame

/**
 * Run mode, saved by ordinal. CLASSIC ends at 20 minutes, QUICK at 10, ENDLESS runs on.
 */
enum class GameMode {
    /**
     * Saved by ordinal, so new modes go after ENDLESS and none are reordered.
     */
    CLASSIC,
    QUICK,
    ENDLESS;

    val title: String
        get() = MainGame.controller.getText(TextKey.valueOf("MODE_${name}_TITLE"))

    val description: String
        get() = MainGame.controller.getText(TextKey.valueOf("MODE_${name}_DESCRIPTION"))
}
