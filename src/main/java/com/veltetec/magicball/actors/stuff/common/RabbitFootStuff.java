/*
 * Item that raises two luck values while it is equipped, the luck bonus and the item manager's
 * luck, and undoes both on removal.
 */
package com.veltetec.magicball.actors.stuff.common;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.progression.Item;

import game.screens.MainGame;

import app.world.TiledBackground;

public final class RabbitFootStuff extends AbstractStuff {
    public RabbitFootStuff() {
        super(Item.RABBIT_FOOT);
    }

    @Override
    public void onSelect() {
        this.adjustLuck(7);
    }

    @Override
    public void onRemove() {
        this.adjustLuck(-7);
    }

    /**
     * One integer feeds two scales. The luck bonus gets amount / 100f, so 7 becomes 0.07, while
     * the background luck gets the raw 7.
     */
    private void adjustLuck(final int amount) {
        MainGame.Companion game = MainGame.Companion;
        game.getStageScreen().getBonuses().getLuckBonus().add(amount / 100f);

        TiledBackground background = game.getStageScreen().getItemManager();
        background.setLuck(background.getLuck() + amount);
    }
}
