package app.progression

/**
 * Kind of an enemy on the field: a plain enemy or a mini-boss.
 */
enum class EnemyKind {
    /**
     * The plain kind; MINI_BOSS is the only other one.
     */
    ENEMY,
    MINI_BOSS
}
