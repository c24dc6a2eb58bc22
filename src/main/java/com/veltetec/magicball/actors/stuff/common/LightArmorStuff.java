/*
 * Item that moves 0.1 from the paladin bonus to the druid bonus while it is equipped, and moves it
 * back when it is removed.
 */
package com.veltetec.magicball.actors.stuff.common;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.progression.Item;

import game.screens.MainGame;

public final class LightArmorStuff extends AbstractStuff {
    public LightArmorStuff() {
        super(Item.LIGHT_ARMOR);
    }

    @Override
    public void onSelect() {
        this.adjustSpeedAndDefense(0.1f);
    }

    @Override
    public void onRemove() {
        this.adjustSpeedAndDefense(-0.1f);
    }

    /**
     * The druid bonus gets the amount and the paladin bonus gets its negation. With 0.1, druid
     * rises by 0.1 and paladin falls by 0.1, and removal with -0.1 undoes both.
     */
    private void adjustSpeedAndDefense(final float amount) {
        MainGame.Companion game = MainGame.Companion;
        game.getStageScreen().getBonuses().getDruidBonus().add(amount);
        game.getStageScreen().getBonuses().getPaladinBonus().add(-amount);
    }
}
