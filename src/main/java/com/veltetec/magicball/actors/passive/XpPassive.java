/*
 * Sets the player's xp multiplier from a base of 1: apply lets the base class advance, stores the
 * total plus 1 as the base value, then onValueChanged sends computeValue(baseXp) to the player;
 * getXpValue returns the same figure without setting it.
 */
package com.veltetec.magicball.actors.passive;

import app.progression.PowerUp;
import app.progression.UpgradeType;

import game.screens.MainGame;

public final class XpPassive extends AbstractPassive {
    private final UpgradeType type = UpgradeType.XP;
    private final float step = 0.2f;
    private final float baseXp = 1f;

    public XpPassive() {
        super(PowerUp.XP, 1f);
        setStartValue(getStartValue() + getMaxValue());
    }

    @Override
    public UpgradeType getType() {
        return type;
    }

    @Override
    public void apply() {
        super.apply();
        // The +1 makes the total a multiplier: 0.4 after two levels becomes 1.4.
        setBaseValue(MainGame.Companion.getContext().round(getTotalValue() + 1));
        onValueChanged();
    }

    @Override
    public float getValuePerLevel() {
        return step;
    }

    @Override
    public void onValueChanged() {
        MainGame.Companion.getStageScreen().getPlayer().setXpMultiplier(computeValue(baseXp));
    }

    public float computeValue(float value) {
        // Because baseXp is 1, the multiplier is the product of the base, start and current
        // values; with a base of 1.6 and the other two at 1, the player gets 1.6 times xp.
        return MainGame.Companion.getContext().round(value * getBaseValue() * getStartValue() * getCurrentValue());
    }

    /*
     * Getters
     */
    public final float getBaseXp() {
        return baseXp;
    }

    /**
     * What this passive gives at its current level: the xp multiplier now.
     */
    public final float getXpValue() {
        return computeValue(baseXp);
    }
}
