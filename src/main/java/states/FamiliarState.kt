package states

/**
 * Behaviour of a familiar (a grimoire projectile): REST (orbits while cooling down), IDLE
 * (orbits), ATTACK (chases its target), HEAL (flies to the player), RETURN (comes back).
 */
enum class FamiliarState {
    /**
     * Reordering changes ordinals and the values() order. IDLE comes first.
     */
    IDLE,
    ATTACK,
    HEAL,
    RETURN,
    REST
}
