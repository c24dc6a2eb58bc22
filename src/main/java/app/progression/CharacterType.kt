package app.progression

import game.screens.MainGame

/**
 * The ten classes, each with its weapon; saved by ordinal in a run and in Stat.FAVORITE_CLASS.
 *
 * [state] is saved by name in the accesses store: NOVICE is owned from the start, WARRIOR and
 * HUNTER can be bought with coins, the others need their store product or a loot-box card.
 * The talent is [level] (0..5, bought in the power-up screen) times [talentPerLevel]; it is added at
 * every 15th level of a run. VAMPIRE's talent is regeneration and is shown as it is, the others
 * are fractions shown times 100. The starting states and the scales are not in the code; they are
 * plain choices.
 */
enum class CharacterType(
    val weapon: WeaponType,
    var state: PurchaseState,
    private val talentFactor: Float,
    /** Achievement for unlocking the class. */
    val achievement: TextKey,
) {
    /**
     * Talent example: NOVICE at bought level 3 gets 3 × 0.02 = 0.06 every 15 levels, shown as 6;
     * VAMPIRE at 3 gets 0.3 regeneration. The survivor achievement key is looked up by name when
     * the enum is built, so each constant needs an ACHIEVEMENT_<NAME>_SURVIVOR key.
     */
    NOVICE(WeaponType.BUBBLEGUN, PurchaseState.PURCHASED, 0.02f, TextKey.ACHIEVEMENT_ZEILILAN),
    WARRIOR(WeaponType.GUARD, PurchaseState.UNLOCKED, 0.02f, TextKey.ACHIEVEMENT_WILDA),
    HUNTER(WeaponType.BOOMERANG, PurchaseState.UNLOCKED, 0.02f, TextKey.ACHIEVEMENT_OWLONE),
    DRUID(WeaponType.TAIL, PurchaseState.LOCKED, 0.01f, TextKey.ACHIEVEMENT_DRUID),
    VAMPIRE(WeaponType.GRIMOIRE, PurchaseState.LOCKED, 0.1f, TextKey.ACHIEVEMENT_VAMPIRE),
    PYROMANCER(WeaponType.FIREBALL, PurchaseState.LOCKED, 0.02f, TextKey.ACHIEVEMENT_PYROMANCER),
    CRYOMANCER(WeaponType.ICICLES, PurchaseState.LOCKED, 0.02f, TextKey.ACHIEVEMENT_CRYOMANCER),
    WARLOCK(WeaponType.PINE_FURY, PurchaseState.LOCKED, 0.02f, TextKey.ACHIEVEMENT_WARLOCK),
    PALADIN(WeaponType.SHIELD, PurchaseState.LOCKED, 0.01f, TextKey.ACHIEVEMENT_PALADIN),
    STARGAZER(WeaponType.ENERGY_SPHERE, PurchaseState.LOCKED, 0.01f, TextKey.ACHIEVEMENT_STARGAZER);

    /** Region of the class in the player and menu atlases; also the id of its store product. */
    val pathTexture: String = name.lowercase()

    /** Region of the class's weapon strip in the menu atlas. */
    val pathWeapon: String = "${pathTexture}_weapon"

    /** Achievement for clearing a stage's boss with this class. */
    val survivorAchievement: TextKey = TextKey.valueOf("ACHIEVEMENT_${name}_SURVIVOR")

    /** Minutes played with this class, saved in the statistics store. */
    var playTime: Int = 0

    /**
     * Stored as given; callers keep it within 0..5.
     */
    private var talentLevel = 0

    fun level(): Int = talentLevel

    fun setLevel(level: Int) {
        talentLevel = level
    }

    /** The talent gained per bought level. */
    fun talentPerLevel(): Float = talentFactor

    /**
     * Text keys are built from the constant name, so renaming a class needs matching
     * CLASS_<NAME>_* keys.
     */
    fun displayName(): String = MainGame.controller.getText(TextKey.valueOf("CLASS_${name}_TITLE"))

    /**
     * Looked up on every read rather than stored.
     */
    val description: String
        get() = MainGame.controller.getText(TextKey.valueOf("CLASS_${name}_DESCRIPTION"))

    /** Talent text with two slots: the talent per 15 levels and its total over five of them. */
    val descriptionFormat: String
        get() = MainGame.controller.getText(TextKey.valueOf("CLASS_${name}_TALENT"))
}
