package com.veltetec.magicball.actors.player;

import com.veltetec.magicball.actors.stuff.Stuff;
import com.veltetec.magicball.actors.weapon.FireballWeapon;

import app.progression.CharacterType;

import game.screens.MainGame;

/**
 * Pyromancer character with FireballWeapon, growing fire damage at each level milestone.
 */
public final class PyromancerPlayer extends AbstractPlayer {
    public PyromancerPlayer() {
        super(CharacterType.PYROMANCER, new FireballWeapon());
    }

    @Override
    public void onSpawn() {}

    @Override
    public void onLevelMilestone() {
        // Fire damage is read, raised by the talent bonus and written back, so each one stacks on
        // the last.
        final Stuff stuff = MainGame.Companion.getStageScreen().getStuff();
        stuff.setDamageFire(stuff.getDamageFire() + this.getTalentBonus());
    }
}
