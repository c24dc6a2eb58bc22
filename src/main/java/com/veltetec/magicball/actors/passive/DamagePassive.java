/*
 * Scales every weapon's damage by a multiplier: apply stores the total plus 1 as the base value,
 * and onValueChanged recomputes each weapon's damage from its origin damage.
 */
package com.veltetec.magicball.actors.passive;

import app.progression.PowerUp;
import app.progression.UpgradeType;

import game.screens.MainGame;

public final class DamagePassive extends AbstractPassive {
    private final UpgradeType type = UpgradeType.DAMAGE;
    private final float step = 0.1f;

    public DamagePassive() {
        super(PowerUp.DAMAGE, 1f);
        setStartValue(getStartValue() + getMaxValue());
    }

    @Override
    public UpgradeType getType() {
        return type;
    }

    @Override
    public void apply() {
        super.apply();
        // The +1 turns the total into a multiplier, so a total of 0.3 gives a base of 1.3, and an
        // origin damage of 10 becomes 13 when the start and current values are 1.
        setBaseValue(MainGame.Companion.getContext().round(getTotalValue() + 1));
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
            weapon.setDamage(computeValue(weapon.getOriginParams().getDamage()));
        }
    }

    public float computeValue(float value) {
        return MainGame.Companion.getContext().round(value * getBaseValue() * getStartValue() * getCurrentValue());
    }

}
