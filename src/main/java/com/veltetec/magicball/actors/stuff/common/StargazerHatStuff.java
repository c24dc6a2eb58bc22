/*
 * Item, equipped by the stargazer at spawn, that raises the stuff's xp spark value by 0.2 while
 * held and lowers it by 0.2 when removed.
 */
package com.veltetec.magicball.actors.stuff.common;

import com.veltetec.magicball.actors.stuff.AbstractStuff;
import com.veltetec.magicball.actors.stuff.Stuff;

import app.progression.Item;

import game.screens.MainGame;

public final class StargazerHatStuff extends AbstractStuff {
    public StargazerHatStuff() {
        super(Item.STARGAZER_HAT);
    }

    @Override
    public void onSelect() {
        this.adjustXpSpark(0.2f);
    }

    @Override
    public void onRemove() {
        this.adjustXpSpark(-0.2f);
    }

    /**
     * Reads the value and writes it back, so repeated selects stack: two selects turn 1.0 into
     * 1.4.
     */
    private void adjustXpSpark(final float amount) {
        Stuff stuff = MainGame.Companion.getStageScreen().getStuff();
        stuff.setXpSpark(stuff.getXpSpark() + amount);
    }
}
