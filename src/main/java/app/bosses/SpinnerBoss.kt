package app.bosses

import app.battle.MiniBoss
import game.screens.MainGame

/**
 * The first forest mini-boss: it spins on itself and closes in on the player along a spiral,
 * circling as much as it advances.
 */
class SpinnerBoss(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE) {

    override val angularSpeed = SPIN_DEGREES

    override fun chasePlayer() {
        val player = MainGame.stageScreen.player.position
        // nor() leaves a zero vector as it is, so a boss sitting exactly on the player does not
        // move.
        velocity.set(player.x - position.x, player.y - position.y).nor()
        // Half of each step goes around the player, half towards it.
        velocity.rotateDeg(SPIRAL_DEGREES)
        // Copied after the rotation, so direction follows the spiral and not the straight line.
        direction.set(velocity)
        val step = computeStepSpeed()
        moveTo(x + velocity.x * step, y + velocity.y * step)
    }

    private companion object {
        const val TYPE = 0
        const val FRAMES_PER_SECOND = 6
        const val SIZE = 6f
        const val SPIN_DEGREES = 8f
        /** 45 degrees off the line to the player. */
        const val SPIRAL_DEGREES = 45f
    }
}
