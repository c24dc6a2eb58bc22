/*
 * Placeholder stuff for Item.EMPTY whose select and remove hooks do nothing, so holding it changes
 * no stat.
 */
package com.veltetec.magicball.actors.stuff;

import app.progression.Item;

public final class EmptyStuff extends AbstractStuff {
    public EmptyStuff() {
        super(Item.EMPTY);
    }

    @Override
    public void onSelect() {}

    @Override
    public void onRemove() {}
}
