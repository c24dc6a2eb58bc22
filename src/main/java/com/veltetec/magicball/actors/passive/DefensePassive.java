/*
 * Sets the player's defense from a fixed base of 1 plus the passive's bonus: apply stores the
 * rounded total as the base value, then onValueChanged pushes computeValue(baseDefense) to the
 * player. getDefenseValue gives the same number without touching the player.
 */
package com.veltetec.magicball.actors.passive;

import app.progression.PowerUp;
import app.progression.UpgradeType;

import game.screens.MainGame;

public final class DefensePassive extends AbstractPassive {
    private final UpgradeType type = UpgradeType.DEFENSE;
    private final float step = 0.1f;
    private final float baseDefense = 1f;

    public DefensePassive() {
        super(PowerUp.DEFENSE, 0);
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
        MainGame.Companion.getStageScreen().getPlayer().setDefense(computeValue(baseDefense));
    }

    public float computeValue(float value) {
        // The bonus is additive: with a base value of 0.2 and start and current values of 0, a
        // base defense of 1 gives 1.2 before rounding.
        return MainGame.Companion.getContext().round(value + getBaseValue() + getStartValue() + getCurrentValue());
    }

    /*
     * Getters
     */
    public final float getBaseDefense() {
        return baseDefense;
    }

    /**
     * What this passive gives at its current level: the defense the player has now.
     */
    public final float getDefenseValue() {
        return computeValue(baseDefense);
    }
}
