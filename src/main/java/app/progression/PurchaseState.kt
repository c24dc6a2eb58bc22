package app.progression

/**
 * Access state of a class or a stage, saved by ordinal in the accesses store. LOCKED needs a
 * store purchase (or a loot-box card), UNLOCKED can be bought with coins, PURCHASED is owned.
 */
enum class PurchaseState {
    /**
     * Saved by ordinal, so the order must not change.
     */
    LOCKED,
    UNLOCKED,
    PURCHASED
}
