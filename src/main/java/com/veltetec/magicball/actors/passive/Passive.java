/*
 * Holds one instance of each of the eleven passive upgrades, built when this object is
 * constructed, plus a list of their upgrade types in the same order as the fields. Callers reach a
 * passive through its getter, so every call returns the same instance, and its level state lives
 * on that object. Each passive's constructor adjusts its start value by its max value as it is
 * created.
 */
package com.veltetec.magicball.actors.passive;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.progression.UpgradeType;

public final class Passive {
    /**
     * The list is mutable and getTypes hands it out directly, so a change made by any caller is
     * seen by all others.
     */
    private final List<UpgradeType> types = CollectionsKt.mutableListOf(new UpgradeType[]{
            UpgradeType.CRIT,
            UpgradeType.DAMAGE,
            UpgradeType.DEFENSE,
            UpgradeType.HP,
            UpgradeType.PLAYER_SPEED,
            UpgradeType.RANGE,
            UpgradeType.RECHARGE,
            UpgradeType.REGENERATION,
            UpgradeType.SIZE,
            UpgradeType.WEAPON_SPEED,
            UpgradeType.XP
    });

    private final List<AbstractPassive> passives = new ArrayList<>();

    /**
     * Field initializers run in declaration order, so the crit passive is built first and the xp
     * passive last.
     */
    private final CritPassive critPassive = new CritPassive();
    private final DamagePassive damagePassive = new DamagePassive();
    private final DefensePassive defensePassive = new DefensePassive();
    private final HpPassive hpPassive = new HpPassive();
    private final PlayerSpeedPassive playerSpeedPassive = new PlayerSpeedPassive();
    private final RangePassive rangePassive = new RangePassive();
    private final RechargePassive rechargePassive = new RechargePassive();
    private final RegenerationPassive regenerationPassive = new RegenerationPassive();
    private final SizePassive sizePassive = new SizePassive();
    private final WeaponSpeedPassive weaponSpeedPassive = new WeaponSpeedPassive();
    private final XpPassive xpPassive = new XpPassive();

    /*
     * Getters
     */
    public final List<UpgradeType> getTypes() {
        return types;
    }

    public final CritPassive getCrit() {
        return critPassive;
    }

    public final DamagePassive getDamage() {
        return damagePassive;
    }

    public final DefensePassive getDefense() {
        return defensePassive;
    }

    public final HpPassive getHp() {
        return hpPassive;
    }

    public final List<AbstractPassive> getItems() {
        return passives;
    }

    public final PlayerSpeedPassive getPlayerSpeed() {
        return playerSpeedPassive;
    }

    public final RangePassive getRange() {
        return rangePassive;
    }

    public final RechargePassive getRecharge() {
        return rechargePassive;
    }

    public final RegenerationPassive getRegeneration() {
        return regenerationPassive;
    }

    public final SizePassive getSize() {
        return sizePassive;
    }

    public final WeaponSpeedPassive getWeaponSpeed() {
        return weaponSpeedPassive;
    }

    public final XpPassive getXp() {
        return xpPassive;
    }

}
