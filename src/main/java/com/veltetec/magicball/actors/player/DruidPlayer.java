package com.veltetec.magicball.actors.player;

import com.veltetec.magicball.actors.weapon.TailWeapon;

import app.progression.CharacterType;

import game.screens.MainGame;

/**
 * Druid character with TailWeapon; its milestones feed the druid bonus rather than a damage stat.
 */
public final class DruidPlayer extends AbstractPlayer {
    public DruidPlayer() {
        super(CharacterType.DRUID, new TailWeapon());
    }

    @Override
    public void onSpawn() {}

    @Override
    public void onLevelMilestone() {
        // Adds the talent bonus to the druid bonus on every milestone, so repeated calls stack.
        MainGame.Companion.getStageScreen().getBonuses().getDruidBonus().add(this.getTalentBonus());
    }
}
