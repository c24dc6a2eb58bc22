package app.physics;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.progression.UpgradeType;

import game.screens.MainGame;

/**
 * An upgrade the player picks from the level-up cards: a weapon or a passive. It lives on the play
 * screen (so a weapon acts every frame), has a level, and takes effect through {@link #apply()}.
 */
public abstract class UpgradableActor extends Actor {
    /**
     * 0 until the upgrade is first picked, then one more per pick.
     */
    private int level = 0;

    /**
     * Which level-up card this upgrade belongs to.
     */
    public abstract UpgradeType getType();

    /**
     * Puts the upgrade on the play screen (the pause screen lists it with its level).
     */
    public void addToScreen() {
        MainGame.Companion.getStageScreen().getStuffGroup().addActor(this);
    }

    /**
     * Start-up effect once the upgrade is on the screen: it takes its first level.
     */
    public void onAdded() {
        // The first trigger raises the level from 0 to 1 and runs apply once.
        onTrigger();
    }

    /**
     * The upgrade is picked for the first time.
     */
    public void onActivate() {
        addToScreen();
    }

    /**
     * The upgrade is picked again: one level more, then what the new level gives is applied.
     */
    public void onTrigger() {
        // Level 0 means never picked, so after the first trigger the level equals the number of
        // picks.
        level++;
        apply();
    }

    /**
     * Applies what the current level gives; the base has nothing to apply.
     */
    public void apply() {}

    public final int getLevel() {
        return level;
    }

    /**
     * Only stores the level; apply is not run, so nothing changes until the next trigger.
     */
    public final void setLevel(int level) {
        this.level = level;
    }
}
