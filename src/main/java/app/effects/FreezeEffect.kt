/*
 * Stuns every enemy in the spawner's list and plays the freeze sound on creation, then draws the
 * freeze texture at the stage origin.
 */
package app.effects

import app.actor.effect.DelayedActor
import com.badlogic.gdx.graphics.g2d.Batch
import game.screens.MainGame

/**
 * Full-screen freeze flash that stuns every enemy once when created.
 */
class FreezeEffect : DelayedActor() {

    private val texture = MainGame.atlasUIStage.findRegion("freeze")
    private var remainingDuration = 4

    init {
        // Iterates a toList copy, so the loop does not depend on stun changing the enemy list.
        MainGame.stageScreen.spawner.enemies.toList().forEach { it.stun() }
        MainGame.freezeSound?.play()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(texture, 0.0f, 0.0f)
    }

    /**
     * Counts 4 down to 0 over four calls and removes the effect on the fifth.
     */
    override fun advance(delta: Float) {
        if (remainingDuration > 0) {
            remainingDuration--
        } else remove()
    }
}
