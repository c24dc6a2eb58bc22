package com.veltetec.magicball.actors.stuff.common;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.progression.Item;

import game.screens.MainGame;

/**
 * Item that moves 0.1 from the paladin bonus to the druid bonus while held.
 */
public final class LightArmorStuff extends AbstractStuff {
    public LightArmorStuff() {
        super(Item.LIGHT_ARMOR);
    }

    @Override
    public void onSelect() {
        this.adjustDefense(0.1f);
    }

    @Override
    public void onRemove() {
        this.adjustDefense(-0.1f);
    }

    /**
     * The two bonuses move in opposite directions; removing with -0.1 undoes both.
     */
    private void adjustDefense(final float amount) {
        MainGame.Companion context = MainGame.Companion;
        context.getStageScreen().getBonuses().getDruidBonus().add(amount);
        context.getStageScreen().getBonuses().getPaladinBonus().add(-amount);
    }
}
