package com.veltetec.magicball.actors.player;

import com.veltetec.magicball.actors.weapon.GuardWeapon;

import app.progression.CharacterType;

import game.screens.MainGame;

/**
 * Warrior character with GuardWeapon; milestones raise the warrior bonus.
 */
public final class WarriorPlayer extends AbstractPlayer {
    public WarriorPlayer() {
        super(CharacterType.WARRIOR, new GuardWeapon());
    }

    @Override
    public void onSpawn() {}

    @Override
    public void onLevelMilestone() {
        // The talent bonus is added each call, so the warrior bonus stacks across milestones.
        MainGame.Companion.getStageScreen().getBonuses().getWarriorBonus().add(this.getTalentBonus());
    }
}
