package com.veltetec.magicball.actors.player;

import com.veltetec.magicball.actors.stuff.Stuff;
import com.veltetec.magicball.actors.stuff.common.CompassStuff;
import com.veltetec.magicball.actors.weapon.BubblegunWeapon;

import app.progression.CharacterType;

import game.screens.MainGame;

/**
 * Novice character with BubblegunWeapon, starting with a compass and growing normal damage at
 * milestones.
 */
public final class NovicePlayer extends AbstractPlayer {
    public NovicePlayer() {
        super(CharacterType.NOVICE, new BubblegunWeapon());
    }

    @Override
    public void onSpawn() {
        // The compass goes into slot 0 on every spawn.
        new CompassStuff().equip(0);
    }

    @Override
    public void onLevelMilestone() {
        // Normal damage rises by the talent bonus per milestone: starting at 2 with talent 1, two
        // milestones give 4.
        final Stuff stuff = MainGame.Companion.getStageScreen().getStuff();
        stuff.setDamageNormal(stuff.getDamageNormal() + this.getTalentBonus());
    }
}
