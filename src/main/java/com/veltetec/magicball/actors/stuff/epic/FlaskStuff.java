/*
 * Each update first counts the cooldown down and then checks the player's health ratio. The check
 * arms the cooldown before it heals, so low health on later frames does nothing until the cooldown
 * is used up.
 */
package com.veltetec.magicball.actors.stuff.epic;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.progression.Item;

import game.screens.MainGame;

/**
 * Item healing the player by a quarter of max health when health falls to 20% or less, at most
 * once per 60 seconds.
 */
public final class FlaskStuff extends AbstractStuff {
    /**
     * Time left before the next heal is allowed. A value of 0 or below means ready, and it can dip
     * below 0 because whole deltas are subtracted.
     */
    private float cooldown = 0f;

    public FlaskStuff() {
        super(Item.FLASK);
    }

    @Override
    public void onSelect() {}

    @Override
    public void onRemove() {}

    @Override
    public void update(final float delta) {
        // Ticking before the check means an update in which the cooldown runs out can already heal
        // in that same update.
        this.tickCooldown(delta);
        this.checkLowHealth();
    }

    private void tickCooldown(final float delta) {
        if (this.cooldown > 0f) {
            this.cooldown -= delta;
        }
    }

    private void checkLowHealth() {
        if (MainGame.Companion.getStageScreen().getPlayer().getHpRatio() <= 0.2f) {
            if (this.cooldown <= 0f) {
                // Set before healing, so the cooldown is armed even if the heal does not lift the
                // ratio above 0.2.
                this.cooldown = 60.0f;
                this.restoreHealth();
            }
        }
    }

    private void restoreHealth() {
        MainGame.Companion.getStageScreen().getPlayer().healByPercent(0.25f);
    }
}
