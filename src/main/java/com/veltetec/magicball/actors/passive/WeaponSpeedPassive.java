/*
 * Scales every weapon's speed: apply stores the total plus 1 as a multiplier, and onValueChanged
 * sets each weapon's speed to its origin speed times the base, start and current values, rounded
 * with precision 2.
 */
package com.veltetec.magicball.actors.passive;

import app.progression.PowerUp;
import app.progression.UpgradeType;

import game.screens.MainGame;

public final class WeaponSpeedPassive extends AbstractPassive {
    private final UpgradeType type = UpgradeType.WEAPON_SPEED;
    private final float step = 0.1f;

    public WeaponSpeedPassive() {
        super(PowerUp.WEAPON_SPEED, 1f);
        setStartValue(getStartValue() + getMaxValue());
    }

    @Override
    public UpgradeType getType() {
        return type;
    }

    @Override
    public void apply() {
        super.apply();
        // A total of 0.2 gives a base of 1.2, so an origin speed of 10 becomes 12 when the start
        // and current values are 1.
        setBaseValue(MainGame.Companion.getContext().round(getTotalValue() + 1));
        onValueChanged();
    }

    @Override
    public float getValuePerLevel() {
        return step;
    }

    @Override
    public void onValueChanged() {
        for (var weapon : MainGame.Companion.getStageScreen().getWeapons().getAll()) {
            weapon.setSpeed(computeValue(weapon.getOriginParams().getSpeed()));
        }
    }

    public float computeValue(float value) {
        return MainGame.Companion.getContext().round(value * getBaseValue() * getStartValue() * getCurrentValue(), 2);
    }

}
