package app.progression

/**
 * What a level-up card offers: one of the ten weapons or one of the eleven passives.
 * [element] colours the card (a weapon's base element; passives use NORMAL), [path] is the icon in
 * the general UI atlas (a weapon's icon is a 4-frame strip: base and three evolutions), [titleKey]
 * is the name and [descriptionKey] the line shown for a new pick.
 */
enum class UpgradeType(val isWeapon: Boolean, val element: Element) {
    /**
     * Weapons come first; each weapon constant has the same name as its WeaponType.
     */
    BUBBLEGUN(true, Element.NORMAL),
    GUARD(true, Element.NORMAL),
    BOOMERANG(true, Element.NORMAL),
    TAIL(true, Element.POISON),
    GRIMOIRE(true, Element.NORMAL),
    FIREBALL(true, Element.FIRE),
    ICICLES(true, Element.ICE),
    PINE_FURY(true, Element.POISON),
    SHIELD(true, Element.NORMAL),
    ENERGY_SPHERE(true, Element.ELECTRICITY),

    /**
     * Passives get their description from UPGRADE_<NAME>_DESCRIPTION, weapons from
     * <NAME>_DESCRIPTION.
     */
    CRIT(false, Element.NORMAL),
    DAMAGE(false, Element.NORMAL),
    DEFENSE(false, Element.NORMAL),
    HP(false, Element.NORMAL),
    PLAYER_SPEED(false, Element.NORMAL),
    RANGE(false, Element.NORMAL),
    REGENERATION(false, Element.NORMAL),
    RECHARGE(false, Element.NORMAL),
    SIZE(false, Element.NORMAL),
    WEAPON_SPEED(false, Element.NORMAL),
    XP(false, Element.NORMAL);

    val path: String = "upgrade_" + name.lowercase()

    /**
     * No prefix, so CRIT reads CRIT_TITLE, the same key the weapon stat lists use.
     */
    val titleKey: TextKey = TextKey.valueOf("${name}_TITLE")

    val descriptionKey: TextKey =
        TextKey.valueOf(if (isWeapon) "${name}_DESCRIPTION" else "UPGRADE_${name}_DESCRIPTION")
}
