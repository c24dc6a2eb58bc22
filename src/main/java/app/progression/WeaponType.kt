package app.progression

import app.weapon.ProjectileParams
import game.screens.MainGame

/**
 * The ten weapons, in the order of the classes that carry them (NOVICE..STARGAZER) and of their
 * TextKey groups; Stat.FAVORITE_WEAPON keeps the ordinal.
 *
 * [elements] are the elements of the three evolutions, [evolutions] their title keys (each title
 * has a matching _DESCRIPTION key). [statKeys] label the stats the cards list, in the order the
 * cards give the values. [levelUpgrades] are the three level cards: the *_UPGRADE text and the
 * amount it shows.
 *
 * Not in the code and chosen here as plain values: the base stats [baseParams] (recharge in
 * seconds, speed and range in world units, size as a scale), the elements, and
 * [bonusPerLevel], the damage bonus per meta level bought in the upgrade screen.
 */
enum class WeaponType(
    val upgrade: UpgradeType,
    val elements: Array<Element>,
    private val evolutions: Array<TextKey>,
    private val statKeys: Array<TextKey>,
    private val levelUpgrades: Array<Pair<TextKey, Number>>,
    val baseParams: ProjectileParams,
) {
    /**
     * The order matches CharacterType and the saved ordinal of Stat.FAVORITE_WEAPON, so new
     * weapons go at the end. Each levelUpgrades amount matches the delta on the matching card in
     * WeaponUpgradePanel; percentage sizes appear there as a scale, so SIZE_UPGRADE 10 shows as
     * +0,1.
     */
    BUBBLEGUN(
        UpgradeType.BUBBLEGUN, arrayOf(Element.POISON, Element.ICE, Element.FIRE),
        arrayOf(TextKey.BUBBLEGUM_TITLE, TextKey.WATERGUN_TITLE, TextKey.SPRAYER_TITLE),
        arrayOf(TextKey.DAMAGE_TITLE, TextKey.CRIT_TITLE, TextKey.RECHARGE_TITLE, TextKey.SPEED_TITLE, TextKey.RANGE_TITLE, TextKey.SIZE_TITLE),
        arrayOf(TextKey.SIZE_UPGRADE to 10, TextKey.RANGE_UPGRADE to 20, TextKey.DAMAGE_UPGRADE to 80),
        ProjectileParams(damage = 100f, crit = 0.05f, recharge = 1f, speed = 3f, range = 80f, size = 1f),
    ),
    /**
     * Crit is 0 and CRIT is absent from statKeys, so its cards list no crit.
     */
    GUARD(
        UpgradeType.GUARD, arrayOf(Element.NORMAL, Element.ELECTRICITY, Element.FIRE),
        arrayOf(TextKey.DEAF_DEFENSE_TITLE, TextKey.AWAKENING_TITLE, TextKey.FIRST_PRISM_TITLE),
        arrayOf(TextKey.DAMAGE_TITLE, TextKey.SPEED_TITLE, TextKey.RANGE_TITLE, TextKey.SIZE_TITLE, TextKey.AMOUNT_TITLE),
        arrayOf(TextKey.SIZE_UPGRADE to 10, TextKey.WEAPON_SPEED_UPGRADE to 0.2f, TextKey.DAMAGE_UPGRADE to 5),
        ProjectileParams(damage = 60f, crit = 0f, recharge = 0.5f, speed = 2f, range = 30f, size = 1f),
    ),
    BOOMERANG(
        UpgradeType.BOOMERANG, arrayOf(Element.POISON, Element.ELECTRICITY, Element.ICE),
        arrayOf(TextKey.WILD_GROWTH_TITLE, TextKey.JUGGLER_TITLE, TextKey.ICE_SPLIT_TITLE),
        arrayOf(TextKey.DAMAGE_TITLE, TextKey.CRIT_TITLE, TextKey.RECHARGE_TITLE, TextKey.SPEED_TITLE, TextKey.RANGE_TITLE, TextKey.SIZE_TITLE),
        arrayOf(TextKey.SIZE_UPGRADE to 10, TextKey.RECHARGE_UPGRADE to 0.2f, TextKey.DAMAGE_UPGRADE to 30),
        ProjectileParams(damage = 120f, crit = 0.05f, recharge = 1.6f, speed = 3f, range = 70f, size = 1f),
    ),
    /**
     * Range is 0 and statKeys has no RANGE; its fourth stat is LENGTH.
     */
    TAIL(
        UpgradeType.TAIL, arrayOf(Element.POISON, Element.FIRE, Element.NORMAL),
        arrayOf(TextKey.SCORPION_TITLE, TextKey.FOX_TITLE, TextKey.LIZARD_TITLE),
        arrayOf(TextKey.DAMAGE_TITLE, TextKey.CRIT_TITLE, TextKey.SIZE_TITLE, TextKey.LENGTH_TITLE),
        arrayOf(TextKey.SIZE_UPGRADE to 10, TextKey.CRIT_UPGRADE to 10, TextKey.DAMAGE_UPGRADE to 30),
        ProjectileParams(damage = 50f, crit = 0.05f, recharge = 1f, speed = 1f, range = 0f, size = 1f),
    ),
    /**
     * Seven stats, the last being LIFESTEAL; both panels show that value times 100.
     */
    GRIMOIRE(
        UpgradeType.GRIMOIRE, arrayOf(Element.NORMAL, Element.FIRE, Element.ELECTRICITY),
        arrayOf(TextKey.SUMMONER_TITLE, TextKey.BLOODLUST_TITLE, TextKey.ALPHA_TITLE),
        arrayOf(TextKey.DAMAGE_TITLE, TextKey.CRIT_TITLE, TextKey.RECHARGE_TITLE, TextKey.SPEED_TITLE, TextKey.RANGE_TITLE, TextKey.SIZE_TITLE, TextKey.LIFESTEAL_TITLE),
        arrayOf(TextKey.WEAPON_SPEED_UPGRADE to 0.2f, TextKey.RANGE_UPGRADE to 30, TextKey.DAMAGE_UPGRADE to 100),
        ProjectileParams(damage = 100f, crit = 0.05f, recharge = 1.5f, speed = 2f, range = 120f, size = 1f),
    ),
    /**
     * Base range is 100 although statKeys lists no RANGE.
     */
    FIREBALL(
        UpgradeType.FIREBALL, arrayOf(Element.FIRE, Element.ELECTRICITY, Element.POISON),
        arrayOf(TextKey.HELL_FIRE_TITLE, TextKey.DAWN_TITLE, TextKey.SNAKE_TITLE),
        arrayOf(TextKey.DAMAGE_TITLE, TextKey.CRIT_TITLE, TextKey.RECHARGE_TITLE, TextKey.SPEED_TITLE, TextKey.SIZE_TITLE),
        arrayOf(TextKey.WEAPON_SPEED_UPGRADE to 0.4f, TextKey.RECHARGE_UPGRADE to 0.2f, TextKey.DAMAGE_UPGRADE to 140),
        ProjectileParams(damage = 150f, crit = 0.05f, recharge = 1.8f, speed = 2.5f, range = 100f, size = 1f),
    ),
    /**
     * ICE appears twice among the evolutions; elements need not differ.
     */
    ICICLES(
        UpgradeType.ICICLES, arrayOf(Element.ICE, Element.POISON, Element.ICE),
        arrayOf(TextKey.COLD_SNAP_TITLE, TextKey.VAMPIRE_FANGS_TITLE, TextKey.FROSTBOLT_TITLE),
        arrayOf(TextKey.DAMAGE_TITLE, TextKey.CRIT_TITLE, TextKey.RECHARGE_TITLE, TextKey.SPEED_TITLE, TextKey.SIZE_TITLE, TextKey.SPREAD_TITLE),
        arrayOf(TextKey.SIZE_UPGRADE to 10, TextKey.CRIT_UPGRADE to 10, TextKey.DAMAGE_UPGRADE to 150),
        ProjectileParams(damage = 90f, crit = 0.05f, recharge = 1.2f, speed = 4f, range = 90f, size = 1f),
    ),
    PINE_FURY(
        UpgradeType.PINE_FURY, arrayOf(Element.POISON, Element.NORMAL, Element.ELECTRICITY),
        arrayOf(TextKey.NEUROTOXIN_TITLE, TextKey.CUTTER_TITLE, TextKey.TRINITY_TITLE),
        arrayOf(TextKey.DAMAGE_TITLE, TextKey.CRIT_TITLE, TextKey.RECHARGE_TITLE, TextKey.SPEED_TITLE, TextKey.SIZE_TITLE, TextKey.PENETRATION_TITLE),
        arrayOf(TextKey.CRIT_UPGRADE to 10, TextKey.RECHARGE_UPGRADE to 0.1f, TextKey.DAMAGE_UPGRADE to 30),
        ProjectileParams(damage = 70f, crit = 0.05f, recharge = 1f, speed = 3.5f, range = 90f, size = 1f),
    ),
    /**
     * An 8 s recharge, the longest base recharge here.
     */
    SHIELD(
        UpgradeType.SHIELD, arrayOf(Element.FIRE, Element.ICE, Element.ELECTRICITY),
        arrayOf(TextKey.BLACKTHORN_TITLE, TextKey.ICE_SHELL_TITLE, TextKey.UROBOROS_TITLE),
        arrayOf(TextKey.DAMAGE_TITLE, TextKey.CRIT_TITLE, TextKey.RECHARGE_TITLE, TextKey.DURABILITY_TITLE),
        arrayOf(TextKey.CRIT_UPGRADE to 10, TextKey.RECHARGE_UPGRADE to 0.2f, TextKey.DAMAGE_UPGRADE to 10),
        ProjectileParams(damage = 80f, crit = 0.05f, recharge = 8f, speed = 2f, range = 28f, size = 1f),
    ),
    /**
     * Crit is 0 and CRIT is absent from statKeys, as with GUARD.
     */
    ENERGY_SPHERE(
        UpgradeType.ENERGY_SPHERE, arrayOf(Element.ELECTRICITY, Element.ICE, Element.POISON),
        arrayOf(TextKey.GAMMA_BURST_TITLE, TextKey.GALAXY_TITLE, TextKey.BLACK_HOLE_TITLE),
        arrayOf(TextKey.DAMAGE_TITLE, TextKey.RECHARGE_TITLE, TextKey.SIZE_TITLE, TextKey.DURATION_TITLE),
        arrayOf(TextKey.SIZE_UPGRADE to 20, TextKey.RECHARGE_UPGRADE to 0.2f, TextKey.DAMAGE_UPGRADE to 60),
        ProjectileParams(damage = 120f, crit = 0f, recharge = 3f, speed = 2f, range = 90f, size = 1f),
    );

    /**
     * Saved by name, so renaming a constant loses its bought level.
     */
    private var metaLevel = 0

    /** Meta level bought in the upgrade screen (0..5), saved by name in the power-ups store. */
    fun level(): Int = metaLevel

    /**
     * Stored as given, with no clamp to 0..5.
     */
    fun setLevel(level: Int) {
        metaLevel = level
    }

    /** Damage bonus per meta level: 10 % (a plain choice). */
    fun bonusPerLevel(): Float = DAMAGE_BONUS_PER_LEVEL

    /** Minutes played with this weapon, saved in the statistics store. */
    var playTime: Int = 0

    /** Level cards unlocked from loot boxes; the first is always open. Saved with put/getPreEvolved. */
    val levelUnlocked = booleanArrayOf(true, false, false)

    /** Evolution cards unlocked from loot boxes; the first is always open. Saved with put/getEvolved. */
    val evolutionUnlocked = booleanArrayOf(true, false, false)

    /**
     * Looked up when the enum is built, so each weapon needs an ACHIEVEMENT_<NAME> key.
     */
    val achievementId: TextKey = TextKey.valueOf("ACHIEVEMENT_$name")

    /**
     * Returns the array itself, so a caller's writes change it for every later card.
     */
    fun statKeys(): Array<TextKey> = statKeys

    /**
     * Rebuilt on each read; names[i] is evolution i, in the same order as elements.
     */
    val names: Array<String>
        get() = Array(3) { MainGame.controller.getText(evolutions[it]) }

    /**
     * replace swaps every _TITLE in the name, so BUBBLEGUM_TITLE becomes BUBBLEGUM_DESCRIPTION;
     * this holds while _TITLE only ends a key.
     */
    val descriptions: Array<String>
        get() = Array(3) { MainGame.controller.getText(TextKey.valueOf(evolutions[it].name.replace("_TITLE", "_DESCRIPTION"))) }

    /**
     * Fills each level text with its amount, e.g. SIZE_UPGRADE with 10. String.format throws if a
     * text's specifier does not fit the Int or Float given, so keep each amount's type.
     */
    val levelDescriptions: Array<String>
        get() = Array(3) { String.format(MainGame.controller.getText(levelUpgrades[it].first), levelUpgrades[it].second) }

    private companion object {
        /**
         * Five bought levels come to 5 × 0.1 = 0.5.
         */
        const val DAMAGE_BONUS_PER_LEVEL = 0.1f
    }
}
