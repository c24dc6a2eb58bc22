/*
 * Item that shifts eleven bonuses by 0.04 while it is equipped: ten of them rise and the cooldown
 * bonus falls. Removal passes the negated amount, which reverses every one.
 */
package com.veltetec.magicball.actors.stuff.epic;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.progression.Item;

import game.screens.MainGame;

public final class RingOfPowerStuff extends AbstractStuff {
    public RingOfPowerStuff() {
        super(Item.RING_OF_POWER);
    }

    @Override
    public void onSelect() {
        this.adjustAllStats(0.04f);
    }

    @Override
    public void onRemove() {
        this.adjustAllStats(-0.04f);
    }

    /**
     * Each bonus gets the amount except cooldown, which gets -amount. With 0.04, the luck bonus
     * goes up by 0.04 and the cooldown bonus goes down by 0.04, and removal with -0.04 restores
     * both.
     */
    private void adjustAllStats(final float amount) {
        MainGame.Companion game = MainGame.Companion;
        game.getStageScreen().getBonuses().getLuckBonus().add(amount);
        game.getStageScreen().getBonuses().getCritBonus().add(amount);
        game.getStageScreen().getBonuses().getPaladinBonus().add(amount);
        game.getStageScreen().getBonuses().getWarriorBonus().add(amount);
        game.getStageScreen().getBonuses().getDruidBonus().add(amount);
        game.getStageScreen().getBonuses().getHunterBonus().add(amount);
        game.getStageScreen().getBonuses().getCooldownBonus().add(-amount);
        game.getStageScreen().getBonuses().getVampireBonus().add(amount);
        game.getStageScreen().getBonuses().getSpeedBonus().add(amount);
        game.getStageScreen().getBonuses().getAreaBonus().add(amount);
        game.getStageScreen().getBonuses().getStargazerBonus().add(amount);
    }
}
