/*
 * Item that starts a new freeze effect each time its timer reaches 60, with the timer built from
 * the delta passed to each update call. Its select and remove hooks do nothing.
 */
package com.veltetec.magicball.actors.stuff.epic;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import app.effects.FreezeEffect;

import app.progression.Item;

public final class BlizzardStaffStuff extends AbstractStuff {
    /**
     * Delta accumulated since the last freeze; it is reset to 0 when an effect starts.
     */
    private float cooldown = 0f;

    public BlizzardStaffStuff() {
        super(Item.BLIZZARD_STAFF);
    }

    @Override
    public void onSelect() {}

    @Override
    public void onRemove() {}

    @Override
    public void update(final float delta) {
        this.tickCooldown(delta);
    }

    private void tickCooldown(final float delta) {
        // The update that reaches 60 only fires and resets, dropping that frame's delta, so the
        // next count starts from exactly 0.
        if (this.cooldown >= 60.0f) {
            new FreezeEffect().start();
            this.cooldown = 0f;
        } else {
            this.cooldown += delta;
        }
    }
}
