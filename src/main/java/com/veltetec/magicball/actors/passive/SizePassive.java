/*
 * Enlarges every weapon additively: apply stores the rounded total as the base value, and
 * onValueChanged rewrites each weapon's size as its origin size plus the base, start and current
 * values.
 */
package com.veltetec.magicball.actors.passive;

import app.progression.PowerUp;
import app.progression.UpgradeType;

import game.screens.MainGame;

public final class SizePassive extends AbstractPassive {
    private final UpgradeType type = UpgradeType.SIZE;
    private final float step = 0.08f;

    public SizePassive() {
        super(PowerUp.SIZE, 0);
        setStartValue(getStartValue() + getMaxValue());
    }

    @Override
    public UpgradeType getType() {
        return type;
    }

    @Override
    public void apply() {
        super.apply();
        setBaseValue(MainGame.Companion.getContext().round(getTotalValue()));
        onValueChanged();
    }

    @Override
    public float getValuePerLevel() {
        return step;
    }

    @Override
    public void onValueChanged() {
        for (var weapon : MainGame.Companion.getStageScreen().getWeapons().getAll()) {
            // Reading the origin size each time keeps the bonus from compounding; a size of 1 with
            // a base of 0.16 and start and current values of 0 becomes 1.16.
            weapon.setSize(computeValue(weapon.getOriginParams().getSize()));
        }
    }

    public float computeValue(float value) {
        return MainGame.Companion.getContext().round(value + getBaseValue() + getStartValue() + getCurrentValue());
    }

}
