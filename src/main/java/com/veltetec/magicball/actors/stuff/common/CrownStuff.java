/*
 * Item that raises the stage stuff's coin value by 0.5 when selected and lowers it by the same 0.5
 * when removed.
 */
package com.veltetec.magicball.actors.stuff.common;

import com.veltetec.magicball.actors.stuff.AbstractStuff;
import com.veltetec.magicball.actors.stuff.Stuff;

import app.progression.Item;

import game.screens.MainGame;

public final class CrownStuff extends AbstractStuff {
    public CrownStuff() {
        super(Item.CROWN);
    }

    @Override
    public void onSelect() {
        this.adjustCoin(0.5f);
    }

    @Override
    public void onRemove() {
        this.adjustCoin(-0.5f);
    }

    /**
     * Reads the shared coin value and writes it back changed, so a select and remove pair nets
     * zero: 1.0 goes to 1.5 and back to 1.0.
     */
    private void adjustCoin(final float difference) {
        Stuff stuff = MainGame.Companion.getStageScreen().getStuff();
        stuff.setCoin(stuff.getCoin() + difference);
    }
}
