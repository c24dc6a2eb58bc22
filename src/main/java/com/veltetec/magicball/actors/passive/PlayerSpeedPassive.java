/*
 * Sets the player's max speed from a base of 0.8: apply stores the total plus 1 as a multiplier
 * rounded with precision 2, and onValueChanged pushes computeValue(baseSpeed) to the player. An
 * extra speedMultiplier, 1 by default, scales the result on top of the level bonus.
 */
package com.veltetec.magicball.actors.passive;

import app.progression.PowerUp;
import app.progression.UpgradeType;

import game.screens.MainGame;

public final class PlayerSpeedPassive extends AbstractPassive {
    private final UpgradeType type = UpgradeType.PLAYER_SPEED;
    private final float step = 0.05f;
    private float speedMultiplier = 1f;
    private final float baseSpeed = 0.8f;

    public PlayerSpeedPassive() {
        super(PowerUp.PLAYER_SPEED, 1f);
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
        MainGame.Companion.getStageScreen().getPlayer().setMaxSpeed(computeValue(baseSpeed));
    }

    public float computeValue(float value) {
        // With a base of 1.1, start and current values of 1 and a multiplier of 1, a speed of 0.8
        // becomes 0.88 before rounding with precision 4.
        return MainGame.Companion.getContext().round(value * getBaseValue() * getStartValue() * getCurrentValue() * speedMultiplier, 4);
    }

    /**
     * Getters
     */
    public final float getBaseSpeed() {
        return baseSpeed;
    }

    public final float getSpeedMultiplier() {
        return speedMultiplier;
    }

    /**
     * Only stores the multiplier; the player's speed changes on the next onValueChanged call.
     */
    public final void setSpeedMultiplier(float multiplier) {
        speedMultiplier = multiplier;
    }

    /**
     * What this passive gives at its current level: the player speed now.
     */
    public final float getPlayerSpeedValue() {
        return computeValue(baseSpeed);
    }
}
