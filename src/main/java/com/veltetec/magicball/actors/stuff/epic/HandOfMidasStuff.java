/*
 * Item that turns on the stage stuff's drop coin flag when selected and turns it off when removed.
 */
package com.veltetec.magicball.actors.stuff.epic;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.progression.Item;

import game.screens.MainGame;

public final class HandOfMidasStuff extends AbstractStuff {
    public HandOfMidasStuff() {
        super(Item.HAND_OF_MIDAS);
    }

    @Override
    public void onSelect() {
        this.setGoldenTouch(true);
    }

    @Override
    public void onRemove() {
        this.setGoldenTouch(false);
    }

    /**
     * Writes a plain boolean rather than a count, so two of these held at once share one flag, and
     * removing either one clears it.
     */
    private void setGoldenTouch(final boolean active) {
        MainGame.Companion.getStageScreen().getStuff().setDropCoin(active);
    }
}
