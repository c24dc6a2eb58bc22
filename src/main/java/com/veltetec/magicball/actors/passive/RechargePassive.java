/*
 * Shortens every weapon's recharge: the base value is 1 minus the total, held at 0 or above, and
 * each weapon's recharge becomes its origin recharge times that factor.
 */
package com.veltetec.magicball.actors.passive;

import app.progression.PowerUp;
import app.progression.UpgradeType;

import game.screens.MainGame;

public final class RechargePassive extends AbstractPassive {
    private final UpgradeType type = UpgradeType.RECHARGE;
    private final float step = 0.06f;

    public RechargePassive() {
        super(PowerUp.RECHARGE, 1f);
        // Unlike the other passives, the max value is subtracted from the start value here.
        setStartValue(getStartValue() - getMaxValue());
    }

    @Override
    public UpgradeType getType() {
        return type;
    }

    @Override
    public void apply() {
        super.apply();
        setBaseValue(MainGame.Companion.getContext().round(1 - getTotalValue(), 2));

        // block to 0
        if (getBaseValue() < 0) {
            setBaseValue(0f);
        }

        onValueChanged();
    }

    @Override
    public float getValuePerLevel() {
        return step;
    }

    @Override
    public void onValueChanged() {
        for (var weapon : MainGame.Companion.getStageScreen().getWeapons().getAll()) {
            weapon.setRecharge(computeValue(weapon.getOriginParams().getRecharge()));
        }
    }

    public float computeValue(float value) {
        return MainGame.Companion.getContext().round(value * getBaseValue() * getStartValue() * getCurrentValue(), 3);
    }
}
