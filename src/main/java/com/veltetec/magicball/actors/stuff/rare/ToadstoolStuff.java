package com.veltetec.magicball.actors.stuff.rare;

import com.veltetec.magicball.actors.stuff.AbstractStuff;
import com.veltetec.magicball.actors.stuff.Stuff;

import app.progression.Item;

import game.screens.MainGame;

/**
 * Item making poison tick 0.3 times more often while held; the amount is a plain choice.
 */
public final class ToadstoolStuff extends AbstractStuff {
    public ToadstoolStuff() {
        super(Item.TOADSTOOL);
    }

    @Override
    public void onSelect() {
        // onRemove subtracts the same 0.3, so picking up and dropping the item leaves poison
        // frequency as it was. Change both amounts together.
        this.adjustPoison(0.3f);
    }

    @Override
    public void onRemove() {
        this.adjustPoison(-0.3f);
    }

    private void adjustPoison(final float amount) {
        Stuff stuff = MainGame.Companion.getStageScreen().getStuff();
        stuff.setFrequencyPoison(stuff.getFrequencyPoison() + amount);
    }
}
