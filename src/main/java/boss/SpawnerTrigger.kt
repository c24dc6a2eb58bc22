package boss

import com.badlogic.gdx.scenes.scene2d.Actor
import game.screens.MainGame

/**
 * Stage actor that polls the head's health each frame and removes itself after switching it to
 * spawning, so the switch happens once.
 */
class SpawnerTrigger(private val boss: BossHead) : Actor() {

    // Switches the boss to spawning once it falls below half of its health
    private fun checkHealthThreshold() {
        // The fraction of the head's health left.
        if (boss.health / boss.maxHp < 0.5f) {
            boss.becomeSpawner()
            remove()
        }
    }

    fun attachToWorld() {
        MainGame.stageScreen.enemyLayer.addActor(this)
    }

    override fun act(delta: Float) {
        checkHealthThreshold()
    }
}
