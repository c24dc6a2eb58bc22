package app.progression

/**
 * Save keys. The first five name the preferences files (one SaveManager each); the last four
 * are Int keys inside the PREFERENCES store (coins, loot boxes, daily-reward day and date).
 */
enum class SaveKey {
    /**
     * Renaming a key points it at a different file or entry.
     */
    SETTINGS,
    PREFERENCES,
    ACCESSES,
    POWER_UPS,
    STATISTICS,
    CASH,
    LOOT_BOX,
    REWARD_DAY,
    REWARD_CODE
}
