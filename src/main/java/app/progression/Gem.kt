package app.progression

/**
 * Gems dropped in a run, in the order of the "gem" atlas frames.
 * The coin values are not in the code; they are plain choices, doubling from gem to gem.
 */
enum class Gem(val value: Int, val titleKey: TextKey) {
    /**
     * Each value doubles the last: 25, 50, 100, 200, 400 coins.
     */
    TOPAZ(25, TextKey.GEM_TOPAZ),
    SAPPHIRE(50, TextKey.GEM_SAPPHIRE),
    EMERALD(100, TextKey.GEM_EMERALD),
    RUBY(200, TextKey.GEM_RUBY),
    DIAMOND(400, TextKey.GEM_DIAMOND)
}
