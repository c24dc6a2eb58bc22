package com.veltetec.magicball.actors.player;

import com.veltetec.magicball.actors.weapon.BoomerangWeapon;

import app.progression.CharacterType;

import game.screens.MainGame;

/**
 * Hunter character with BoomerangWeapon; milestones raise the hunter bonus.
 */
public final class HunterPlayer extends AbstractPlayer {
    public HunterPlayer() {
        super(CharacterType.HUNTER, new BoomerangWeapon());
    }

    @Override
    public void onSpawn() {}

    @Override
    public void onLevelMilestone() {
        // Each call adds the talent bonus again, so the hunter bonus grows by that amount per
        // milestone.
        MainGame.Companion.getStageScreen().getBonuses().getHunterBonus().add(this.getTalentBonus());
    }
}
