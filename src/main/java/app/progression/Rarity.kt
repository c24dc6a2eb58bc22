package app.progression

/**
 * Item rarity. EMPTY must stay first: the crate sheet has one frame per real rarity and is
 * indexed with ordinal - 1.
 */
enum class Rarity {
    /**
     * Crate frames: COMMON is 0, RARE 1, EPIC 2.
     */
    EMPTY,
    COMMON,
    RARE,
    EPIC
}
