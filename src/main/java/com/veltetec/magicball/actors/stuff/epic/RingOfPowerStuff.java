package com.veltetec.magicball.actors.stuff.epic;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.progression.Item;

import game.screens.MainGame;

/**
 * Item adding 0.04 to eleven bonuses while held.
 */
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
     * Applied to every listed bonus with the same sign, except cooldown, which receives the
     * negated amount.
     */
    private void adjustAllStats(final float amount) {
        MainGame.Companion context = MainGame.Companion;
        context.getStageScreen().getBonuses().getLuckBonus().add(amount);
        context.getStageScreen().getBonuses().getCritBonus().add(amount);
        context.getStageScreen().getBonuses().getPaladinBonus().add(amount);
        context.getStageScreen().getBonuses().getWarriorBonus().add(amount);
        context.getStageScreen().getBonuses().getDruidBonus().add(amount);
        context.getStageScreen().getBonuses().getHunterBonus().add(amount);
        // Cooldown goes the other way: select gives -0.04 and remove gives +0.04.
        context.getStageScreen().getBonuses().getCooldownBonus().add(-amount);
        context.getStageScreen().getBonuses().getVampireBonus().add(amount);
        context.getStageScreen().getBonuses().getSpeedBonus().add(amount);
        context.getStageScreen().getBonuses().getAreaBonus().add(amount);
        context.getStageScreen().getBonuses().getStargazerBonus().add(amount);
    }
}
