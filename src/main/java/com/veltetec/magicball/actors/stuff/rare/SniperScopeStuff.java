package com.veltetec.magicball.actors.stuff.rare;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.progression.Item;

import game.screens.MainGame;

/**
 * Item adding 0.05 to the crit bonus while held; the amount is a plain choice.
 */
public final class SniperScopeStuff extends AbstractStuff {
    public SniperScopeStuff() {
        super(Item.SNIPER_SCOPE);
    }

    @Override
    public void onSelect() {
        this.adjustCrit(0.05f);
    }

    @Override
    public void onRemove() {
        this.adjustCrit(-0.05f);
    }

    private void adjustCrit(final float amount) {
        // Goes through critBonus, so both its value and the crit passive change. The -0.05 on
        // removal undoes the add.
        MainGame.Companion.getStageScreen().getBonuses().getCritBonus().add(amount);
    }
}
