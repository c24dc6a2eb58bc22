package app.progression

/**
 * Meta power-ups bought in the menu, levels 0 to 5, saved by name in the power-ups store.
 * Each level adds [increment]: LEVEL and REROLL count whole levels and rerolls, LUCK whole
 * percent, REGENERATION hp per second, the others fractions (shown times 100).
 * The increments are not in the code; they are plain choices.
 */
enum class PowerUp(val increment: Float) {
    /**
     * Worked example: COIN at level 3 gives 3 × 0.1 = 0.3, shown as 30.
     */
    COIN(0.1f),
    CRIT(0.01f),
    DAMAGE(0.05f),
    DEFENSE(0.05f),
    HP(0.05f),
    /**
     * LUCK at level 5 gives 5 × 2 = 10 percent.
     */
    LUCK(2f),
    PLAYER_SPEED(0.02f),
    RANGE(0.04f),
    RECHARGE(0.03f),
    REGENERATION(0.1f),
    REROLL(1f),
    SIZE(0.04f),
    WEAPON_SPEED(0.04f),
    XP(0.05f),
    LEVEL(1f);

    /**
     * Saved by name, so renaming a constant drops its saved level.
     */
    var level: Int = 0

    /** Icon in the general UI atlas. */
    val path: String = "power_up_" + name.lowercase()

    val description: TextKey = TextKey.valueOf("POWER_UP_${name}_DESCRIPTION")
}
