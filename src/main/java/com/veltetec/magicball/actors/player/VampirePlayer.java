package com.veltetec.magicball.actors.player;

import com.veltetec.magicball.actors.weapon.GrimoireWeapon;

import app.progression.CharacterType;

import game.screens.MainGame;

/**
 * Vampire character with GrimoireWeapon; milestones raise the vampire bonus.
 */
public final class VampirePlayer extends AbstractPlayer {
    public VampirePlayer() {
        super(CharacterType.VAMPIRE, new GrimoireWeapon());
    }

    @Override
    public void onSpawn() {}

    @Override
    public void onLevelMilestone() {
        // The talent bonus is added on every call, so the vampire bonus grows by that amount per
        // milestone.
        MainGame.Companion.getStageScreen().getBonuses().getVampireBonus().add(this.getTalentBonus());
    }
}
