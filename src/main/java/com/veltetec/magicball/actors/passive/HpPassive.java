/*
 * Scales the player's max hp from a fixed 100: apply stores the total plus 1 as a multiplier in
 * the base value, and onValueChanged sets the player's max hp to computeValue(baseHp). getHpValue
 * returns that same number without changing the player.
 */
package com.veltetec.magicball.actors.passive;

import app.progression.PowerUp;
import app.progression.UpgradeType;

import game.screens.MainGame;

public final class HpPassive extends AbstractPassive {
    private final UpgradeType type = UpgradeType.HP;
    private final float step = 0.2f;
    private final float baseHp = 100f;

    public HpPassive() {
        super(PowerUp.HP, 1f);
        setStartValue(getStartValue() + getMaxValue());
    }

    @Override
    public UpgradeType getType() {
        return type;
    }

    @Override
    public void apply() {
        super.apply();
        setBaseValue(MainGame.Companion.getContext().round(getTotalValue() + 1));
        onValueChanged();
    }

    @Override
    public float getValuePerLevel() {
        return step;
    }

    @Override
    public void onValueChanged() {
        MainGame.Companion.getStageScreen().getPlayer().setMaxHp(computeValue(baseHp));
    }

    public float computeValue(float value) {
        // Any factor of 0 makes max hp 0; with a base of 1.4 and start and current values of 1,
        // 100 becomes 140.
        return MainGame.Companion.getContext().round(value * getBaseValue() * getStartValue() * getCurrentValue());
    }

    /*
     * Getters
     */
    public final float getBaseHp() {
        return baseHp;
    }

    /**
     * What this passive gives at its current level: the max hp the player has now.
     */
    public final float getHpValue() {
        return computeValue(baseHp);
    }
}
