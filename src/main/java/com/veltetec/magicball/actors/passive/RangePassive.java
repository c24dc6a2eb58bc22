/*
 * Scales every weapon's range: apply stores the total plus 1 as a multiplier rounded with
 * precision 2, and onValueChanged rewrites each weapon's range from its origin range.
 */
package com.veltetec.magicball.actors.passive;

import app.progression.PowerUp;
import app.progression.UpgradeType;

import game.screens.MainGame;

public final class RangePassive extends AbstractPassive {
    private final UpgradeType type = UpgradeType.RANGE;
    private final float step = 0.08f;

    public RangePassive() {
        super(PowerUp.RANGE, 1f);
        setStartValue(getStartValue() + getMaxValue());
    }

    @Override
    public UpgradeType getType() {
        return type;
    }

    @Override
    public void apply() {
        super.apply();
        setBaseValue(MainGame.Companion.getContext().round(getTotalValue() + 1, 2));
        onValueChanged();
    }

    @Override
    public float getValuePerLevel() {
        return step;
    }

    @Override
    public void onValueChanged() {
        // apply passive ont the weapon
        for (var weapon : MainGame.Companion.getStageScreen().getWeapons().getAll()) {
            // Using the origin range means the bonus is applied once; with a base of 1.16 and
            // start and current values of 1, a range of 5 becomes 5.8.
            weapon.setRange(computeValue(weapon.getOriginParams().getRange()));
        }
    }

    public float computeValue(float value) {
        return MainGame.Companion.getContext().round(value * getBaseValue() * getStartValue() * getCurrentValue(), 2);
    }
    
}
