/*
 * Defines the stargazer character, built with an energy sphere weapon. At spawn it equips a
 * stargazer hat and a stargazer mantle, and on each level milestone it adds its talent bonus to
 * the shared stargazer bonus.
 */
package com.veltetec.magicball.actors.player;

import com.veltetec.magicball.actors.stuff.common.StargazerHatStuff;
import com.veltetec.magicball.actors.stuff.common.StargazerMantleStuff;
import com.veltetec.magicball.actors.weapon.EnergySphereWeapon;

import app.progression.CharacterType;

import game.screens.MainGame;

public final class StargazerPlayer extends AbstractPlayer {
    public StargazerPlayer() {
        super(CharacterType.STARGAZER, new EnergySphereWeapon());
    }

    @Override
    public void onSpawn() {
        // Each spawn builds new hat and mantle instances, so a second onSpawn call equips fresh
        // copies rather than reusing the first ones.
        new StargazerHatStuff().equip(0);
        new StargazerMantleStuff().equip(1);
    }

    @Override
    public void onLevelMilestone() {
        // Each milestone adds the talent bonus to the stargazer bonus, stacking over many calls.
        MainGame.Companion.getStageScreen().getBonuses().getStargazerBonus().add(this.getTalentBonus());
    }
}
