/*
 * Item, equipped by the stargazer at spawn, that raises the stuff's xp enemy value by 0.1 while
 * held and lowers it by 0.1 when removed.
 */
package com.veltetec.magicball.actors.stuff.common;

import com.veltetec.magicball.actors.stuff.AbstractStuff;
import com.veltetec.magicball.actors.stuff.Stuff;

import app.progression.Item;

import game.screens.MainGame;

public final class StargazerMantleStuff extends AbstractStuff {
    public StargazerMantleStuff() {
        super(Item.STARGAZER_MANTLE);
    }

    @Override
    public void onSelect() {
        this.adjustXpEnemy(0.1f);
    }

    @Override
    public void onRemove() {
        this.adjustXpEnemy(-0.1f);
    }

    /**
     * Adds the signed amount to the current value, so select then remove leaves it unchanged: 1.0
     * goes to 1.1 and back to 1.0.
     */
    private void adjustXpEnemy(final float amount) {
        Stuff stuff = MainGame.Companion.getStageScreen().getStuff();
        stuff.setXpEnemy(stuff.getXpEnemy() + amount);
    }
}
