/*
 * Item that raises the stage stuff's pill value by 0.3 while it is equipped and takes the same 0.3
 * back off when it is removed.
 */
package com.veltetec.magicball.actors.stuff.common;

import com.veltetec.magicball.actors.stuff.AbstractStuff;
import com.veltetec.magicball.actors.stuff.Stuff;

import app.progression.Item;

import game.screens.MainGame;

public final class MedicalInsuranceStuff extends AbstractStuff {
    public MedicalInsuranceStuff() {
        super(Item.MEDICAL_INSURANCE);
    }

    @Override
    public void onSelect() {
        this.adjustPill(0.3f);
    }

    @Override
    public void onRemove() {
        this.adjustPill(-0.3f);
    }
    /**
     * Adds the signed amount to the current pill value, so select and remove cancel out: 0.0 goes
     * to 0.3 and back to 0.0.
     */
    private void adjustPill(final float amount) {
        Stuff stuff = MainGame.Companion.getStageScreen().getStuff();
        stuff.setPill(stuff.getPill() + amount);
    }
}
