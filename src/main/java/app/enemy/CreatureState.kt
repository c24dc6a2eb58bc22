package app.enemy

/**
 * Phase of a creature (a crawling enemy or the desert boss): AWAIT (waiting, harmless), APPEAR /
 * DISAPPEAR (coming out of or going into the ground), CRAWL (moving), SPAWNER (spawning others).
 */
enum class CreatureState {
    AWAIT,
    APPEAR,
    DISAPPEAR,
    CRAWL,
    SPAWNER
}
