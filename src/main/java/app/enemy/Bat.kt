/*
 * Moves the bat mini-boss: each chase call aims its velocity at the player, turns it by a sine of
 * a growing phase so the path zigzags, then steps.
 */
package app.enemy

import app.battle.MiniBoss
import com.badlogic.gdx.math.MathUtils
import game.screens.MainGame

/**
 * The second winter mini-boss: a fast bat that flutters towards the player on a zigzag.
 */
class Bat(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE, FAST) {

    private var flutter = 0f

    override fun chasePlayer() {
        val player = MainGame.stageScreen.player.position
        flutter += FLUTTER_RATE
        // The turn swings up to ±60° and repeats about every 42 calls (2π / 0.15).
        velocity.set(player.x - position.x, player.y - position.y).nor()
            .rotateDeg(MathUtils.sin(flutter) * FLUTTER_DEGREES)
        direction.set(velocity)
        val step = computeStepSpeed()
        moveTo(x + velocity.x * step, y + velocity.y * step)
    }

    private companion object {
        const val TYPE = 1
        const val FRAMES_PER_SECOND = 12
        const val SIZE = 4f
        const val FAST = 1.1f
        const val FLUTTER_RATE = 0.15f
        const val FLUTTER_DEGREES = 60f
    }
}
