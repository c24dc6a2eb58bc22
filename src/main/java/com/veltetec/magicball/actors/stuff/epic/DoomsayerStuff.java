/*
 * Item that, driven by update calls, kills one randomly chosen regular enemy whenever its timer
 * reaches 2, then restarts the timer. Candidates come from the stage spawner's enemy list,
 * filtered to kind ENEMY. The chosen enemy is finished through its own onKilled.
 */
package com.veltetec.magicball.actors.stuff.epic;

import com.veltetec.magicball.actors.stuff.AbstractStuff;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

import app.battle.Enemy;

import app.progression.EnemyKind;
import app.progression.Item;

import kotlin.random.Random;

import game.screens.MainGame;

public final class DoomsayerStuff extends AbstractStuff {
    /**
     * Delta accumulated since the last strike attempt.
     */
    private float cooldown = 0f;

    public DoomsayerStuff() {
        super(Item.DOOMSAYER);
    }

    @Override
    public void onSelect() {}

    @Override
    public void onRemove() {}

    @Override
    public void update(final float delta) {
        this.tickStrikeTimer(delta);
    }

    private void tickStrikeTimer(final float delta) {
        // The timer resets even when no regular enemy exists, so the next attempt waits another
        // full 2.
        if (this.cooldown >= 2.0f) {
            this.strikeEnemy();
            this.cooldown = 0f;
        } else {
            this.cooldown += delta;
        }
    }

    private void strikeEnemy() {
        // Only members of kind ENEMY go into the candidate list.
        Collection<Enemy> candidates = new ArrayList<>();
        for (Enemy enemy : MainGame.Companion.getStageScreen().getSpawner().getEnemies()) {
            if (enemy.getType() == EnemyKind.ENEMY) {
                candidates.add(enemy);
            }
        }
        // With only bosses or mini-bosses on the field there is no one to strike.
        if (candidates.isEmpty()) return;
        // Picks uniformly using Kotlin's default random source. The empty check above is needed
        // because random throws on an empty collection.
        Enemy chosenEnemy = CollectionsKt.random(candidates, Random.Default);

        chosenEnemy.onKilled();
    }
}
