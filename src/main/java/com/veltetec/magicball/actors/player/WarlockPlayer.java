package com.veltetec.magicball.actors.player;

import com.veltetec.magicball.actors.stuff.Stuff;
import com.veltetec.magicball.actors.weapon.PineFuryWeapon;

import app.progression.CharacterType;

import game.screens.MainGame;

/**
 * Warlock character with PineFuryWeapon, growing poison damage at each level milestone.
 */
public final class WarlockPlayer extends AbstractPlayer {
    public WarlockPlayer() {
        super(CharacterType.WARLOCK, new PineFuryWeapon());
    }

    @Override
    public void onSpawn() {}

    @Override
    public void onLevelMilestone() {
        // Poison damage is raised by the talent bonus per call, so three milestones add three times
        // the talent bonus.
        final Stuff stuff = MainGame.Companion.getStageScreen().getStuff();
        stuff.setDamagePoison(stuff.getDamagePoison() + this.getTalentBonus());
    }
}
