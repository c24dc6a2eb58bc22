/*
 * Item that sets the stage stuff's runic flag on select and clears it on remove, refreshing the
 * crit bonus each time.
 */
package com.veltetec.magicball.actors.stuff.epic;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.progression.Item;

import game.screens.MainGame;

public final class RuneStoneStuff extends AbstractStuff {
    public RuneStoneStuff() {
        super(Item.RUNE_STONE);
    }

    @Override
    public void onSelect() {
        this.setRuneActive(true);
    }

    @Override
    public void onRemove() {
        this.setRuneActive(false);
    }

    private void setRuneActive(final boolean active) {
        MainGame.Companion game = MainGame.Companion;
        game.getStageScreen().getStuff().setRunic(active);
        // Called after the flag is written, so any recomputation the refresh does sees the new
        // runic state.
        game.getStageScreen().getBonuses().getCritBonus().refresh();
    }
}
