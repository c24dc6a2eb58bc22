package com.veltetec.magicball.actors.player;

import com.veltetec.magicball.actors.weapon.ShieldWeapon;

import app.progression.CharacterType;

import game.screens.MainGame;

/**
 * Paladin character with ShieldWeapon; milestones raise the paladin bonus.
 */
public final class PaladinPlayer extends AbstractPlayer {
    public PaladinPlayer() {
        super(CharacterType.PALADIN, new ShieldWeapon());
    }

    @Override
    public void onSpawn() {}

    @Override
    public void onLevelMilestone() {
        // The talent bonus is added once per call, so the paladin bonus stacks across milestones.
        MainGame.Companion.getStageScreen().getBonuses().getPaladinBonus().add(this.getTalentBonus());
    }
}
