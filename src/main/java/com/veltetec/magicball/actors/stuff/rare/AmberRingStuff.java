package com.veltetec.magicball.actors.stuff.rare;

import com.veltetec.magicball.actors.stuff.AbstractStuff;
import com.veltetec.magicball.actors.stuff.Stuff;

import app.progression.Item;

import game.screens.MainGame;

/**
 * Ring raising electricity damage by 0.2 (a fifth) while held; the amount is a plain choice.
 */
public final class AmberRingStuff extends AbstractStuff {
    public AmberRingStuff() {
        super(Item.AMBER_RING);
    }

    @Override
    public void onSelect() {
        // onRemove subtracts the same 0.2, so picking up and dropping the ring leaves electricity
        // damage as it was. Change both amounts together.
        this.adjustDamage(0.2f);
    }

    @Override
    public void onRemove() {
        this.adjustDamage(-0.2f);
    }

    private void adjustDamage(final float amount) {
        Stuff stuff = MainGame.Companion.getStageScreen().getStuff();
        stuff.setDamageElectricity(stuff.getDamageElectricity() + amount);
    }
}
