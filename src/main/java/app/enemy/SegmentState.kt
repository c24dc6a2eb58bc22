package app.enemy

/**
 * Phase of a boss segment: AWAIT (waiting), APPEAR / DISAPPEAR (coming out of or going into the
 * ground), SHOOT (firing), SPAWNER (spawning minions).
 */
enum class SegmentState {
    AWAIT,
    APPEAR,
    DISAPPEAR,
    SHOOT,
    SPAWNER
}
