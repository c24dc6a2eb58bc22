package com.veltetec.magicball.actors.stuff.common;

import com.veltetec.magicball.actors.stuff.AbstractStuff;
import com.veltetec.magicball.actors.stuff.Stuff;

import app.progression.Item;

import game.screens.MainGame;

/**
 * Item whose select and remove apply equal and opposite changes to the coin stat.
 */
public final class CrownStuff extends AbstractStuff {
    public CrownStuff() {
        super(Item.CROWN);
    }

    @Override
    public void onSelect() {
        this.adjustArmor(0.5f);
    }

    @Override
    public void onRemove() {
        this.adjustArmor(-0.5f);
    }

    /**
     * Selecting adds 0.5 and removing takes 0.5 off, so a paired select and remove leaves coin
     * unchanged.
     */
    private void adjustArmor(final float difference) {
        MainGame.Companion context = MainGame.Companion;
        Stuff stuff = context.getStageScreen().getStuff();
        stuff.setCoin(stuff.getCoin() + difference);
    }
}
