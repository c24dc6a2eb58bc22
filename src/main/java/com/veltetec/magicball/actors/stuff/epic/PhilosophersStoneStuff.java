/*
 * Item that adds 0.5 to both the warrior and vampire bonuses while it is equipped, and subtracts
 * 0.5 from each when it is removed.
 */
package com.veltetec.magicball.actors.stuff.epic;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.progression.Item;

import game.screens.MainGame;

public final class PhilosophersStoneStuff extends AbstractStuff {
    public PhilosophersStoneStuff() {
        super(Item.PHILOSOPHERS_STONE);
    }

    @Override
    public void onSelect() {
        this.adjustStats(0.5f);
    }

    @Override
    public void onRemove() {
        this.adjustStats(-0.5f);
    }

    /**
     * Both bonuses move by the same signed amount, so a select and remove pair leaves each one as
     * it was.
     */
    private void adjustStats(final float amount) {
        MainGame.Companion game = MainGame.Companion;
        game.getStageScreen().getBonuses().getWarriorBonus().add(amount);
        game.getStageScreen().getBonuses().getVampireBonus().add(amount);
    }
}
