/*
 * Sets the player's regeneration by adding the passive's bonus to a base of 0: apply stores the
 * rounded total as the base value, and onValueChanged sends computeValue(baseRegeneration) to the
 * player, which getRegenerationValue also returns.
 */
package com.veltetec.magicball.actors.passive;

import app.progression.PowerUp;
import app.progression.UpgradeType;

import game.screens.MainGame;

public final class RegenerationPassive extends AbstractPassive {
    private final UpgradeType type = UpgradeType.REGENERATION;
    private final float step = 0.2f;
    /**
     * Being 0, it adds nothing, so the player's regeneration is the sum of the base, start and
     * current values alone.
     */
    private float baseRegeneration = 0;

    public RegenerationPassive() {
        super(PowerUp.REGENERATION, 0);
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
        MainGame.Companion.getStageScreen().getPlayer().setRegeneration(computeValue(baseRegeneration));
    }

    public float computeValue(float value) {
        // With a base of 0.4 and start and current values of 0, the player regenerates 0.4 before
        // rounding.
        return MainGame.Companion.getContext().round(value + getBaseValue() + getStartValue() + getCurrentValue());
    }

    /*
     * Getters
     */
    public final float getBaseRegeneration() {
        return baseRegeneration;
    }

    /**
     * What this passive gives at its current level: the regeneration per second now.
     */
    public final float getRegenerationValue() {
        return computeValue(baseRegeneration);
    }
}
