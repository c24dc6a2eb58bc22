/*
 * Item that adds 0.1 to the crit bonus and takes 0.1 from the paladin bonus while it is equipped,
 * and reverses both when it is removed.
 */
package com.veltetec.magicball.actors.stuff.epic;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.progression.Item;

import game.screens.MainGame;

public final class CursedMirrorStuff extends AbstractStuff {
    public CursedMirrorStuff() {
        super(Item.CURSED_MIRROR);
    }

    @Override
    public void onSelect() {
        this.adjustCritAndDefense(0.1f);
    }

    @Override
    public void onRemove() {
        this.adjustCritAndDefense(-0.1f);
    }

    /**
     * The paladin bonus always gets the negated amount, so removal with -0.1 adds 0.1 back to
     * paladin and takes 0.1 off crit.
     */
    private void adjustCritAndDefense(final float amount) {
        MainGame.Companion game = MainGame.Companion;
        game.getStageScreen().getBonuses().getCritBonus().add(amount);
        game.getStageScreen().getBonuses().getPaladinBonus().add(-amount);
    }
}
