package game.spawn

import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame

/**
 * Brings a level boss onto the field: subclasses build its parts in [spawnWave], each with a fresh
 * id from [nextActorId], add them to [group] and report the boss's health for the boss bar.
 */
abstract class SpawnWave {

    /** Starts the boss music and sound; subclasses then put the boss's parts on the field. */
    open fun spawnWave() {
        // The boss track replaces the stage music before the boss's parts come.
        MainGame.stageScreen.music.switchTrack(MainGame.bossMusic, true)
        // Without a loaded appear sound, the boss still comes, silently.
        MainGame.bossAppearSound?.play()
    }

    /** A fresh actor id. */
    fun nextActorId(): Int = MainGame.stageScreen.spawner.idCounter++

    /** The group the boss's parts act and draw in. */
    fun group(): Group = MainGame.stageScreen.enemyLayer

    /** Shows the boss bar full for a boss of [health]; the boss then reports its health to it. */
    fun reportHealth(health: Float) {
        // The bar starts full at this value.
        MainGame.stageScreen.hud.showBossHealth(health)
    }
}
