package com.veltetec.magicball.actors.stuff.rare;

import com.veltetec.magicball.actors.stuff.AbstractStuff;
import com.veltetec.magicball.actors.stuff.Stuff;

import app.progression.Item;

import game.screens.MainGame;

/**
 * Ring raising poison damage by 0.2 (a fifth) while held; the amount is a plain choice.
 */
public final class EmeraldRingStuff extends AbstractStuff {
    public EmeraldRingStuff() {
        super(Item.EMERALD_RING);
    }

    @Override
    public void onSelect() {
        // onRemove subtracts the same 0.2, so picking up and dropping the ring leaves poison
        // damage as it was. Change both amounts together.
        this.adjustDamage(0.2f);
    }

    @Override
    public void onRemove() {
        this.adjustDamage(-0.2f);
    }

    private void adjustDamage(final float amount) {
        Stuff stuff = MainGame.Companion.getStageScreen().getStuff();
        stuff.setDamagePoison(stuff.getDamagePoison() + amount);
    }
}
