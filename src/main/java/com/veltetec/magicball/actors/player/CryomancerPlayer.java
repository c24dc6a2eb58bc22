package com.veltetec.magicball.actors.player;

import com.veltetec.magicball.actors.stuff.Stuff;
import com.veltetec.magicball.actors.weapon.IciclesWeapon;

import app.progression.CharacterType;

import game.screens.MainGame;

/**
 * Cryomancer character, fighting with IciclesWeapon and growing its ice damage at each level
 * milestone.
 */
public final class CryomancerPlayer extends AbstractPlayer {
    public CryomancerPlayer() {
        super(CharacterType.CRYOMANCER, new IciclesWeapon());
    }

    @Override
    public void onSpawn() {}

    @Override
    public void onLevelMilestone() {
        // Each milestone adds the talent bonus once more, so after three milestones ice damage has
        // grown by three times it.
        final Stuff stuff = MainGame.Companion.getStageScreen().getStuff();
        stuff.setDamageIce(stuff.getDamageIce() + this.getTalentBonus());
    }
}
