/*
 * Raises every weapon's crit chance additively: apply lets the base class advance, stores the
 * total rounded with precision 2 as the base value, and onValueChanged rewrites each weapon's crit
 * from its origin value.
 */
package com.veltetec.magicball.actors.passive;

import app.progression.PowerUp;
import app.progression.UpgradeType;

import game.screens.MainGame;

public final class CritPassive extends AbstractPassive {
    private final UpgradeType type = UpgradeType.CRIT;
    private final float step = 0.02f;

    public CritPassive() {
        super(PowerUp.CRIT, 0);
        setStartValue(getStartValue() + getMaxValue());
    }

    @Override
    public UpgradeType getType() {
        return type;
    }

    @Override
    public void apply() {
        super.apply();
        setBaseValue(MainGame.Companion.getContext().round(getTotalValue(), 2));
        onValueChanged();
    }

    @Override
    public float getValuePerLevel() {
        return step;
    }

    @Override
    public void onValueChanged() {
        // apply passive on the weapon
        for (var weapon : MainGame.Companion.getStageScreen().getWeapons().getAll()) {
            // Starting from the origin crit, not the weapon's current crit, keeps repeated calls
            // from stacking the bonus.
            weapon.setCritChance(computeValue(weapon.getOriginParams().getCrit()));
        }
    }

    public float computeValue(float value) {
        return MainGame.Companion.getContext().round(value + getBaseValue() + getStartValue() + getCurrentValue(), 2);
    }
}
