package com.veltetec.magicball.actors.weapon

import app.progression.UpgradeType

/**
 * The player's weapons in a run, and the weapon types the level-up cards may still offer (a type
 * leaves the list once its weapon is fully evolved, or once every weapon slot is taken by others).
 */
class Weapon {
    val all = ArrayList<AbstractWeapon>()

    /**
     * Starts with every weapon type. The list is mutable so types can be dropped as the run goes
     * on.
     */
    val types: MutableList<UpgradeType> = UpgradeType.values().filter { it.isWeapon }.toMutableList()
}
