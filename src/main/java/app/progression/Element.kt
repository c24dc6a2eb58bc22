package app.progression

/**
 * Damage element. The order is the order of every damage-animation array (normal, fire, ice,
 * electricity, poison) and of the element card frames, which are picked by ordinal.
 */
enum class Element {
    /**
     * Reordering shifts every ordinal-indexed animation array and card frame.
     */
    NORMAL,
    FIRE,
    ICE,
    ELECTRICITY,
    POISON
}
