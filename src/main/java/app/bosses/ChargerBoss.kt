package app.bosses

import app.battle.MiniBoss
import game.screens.MainGame

/**
 * The fifth forest mini-boss: it walks at the player, and every three seconds it stops, takes aim
 * for two thirds of a second and charges half a second in a straight line at four times its speed.
 */
class ChargerBoss(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE) {

    private var frame = 0

    override fun computeStepSpeed(): Float {
        // With PERIOD 180, frames 0-109 walk, 110-149 aim and 150-179 charge. At 60 ticks a second
        // that is 3 s per cycle, 2/3 s of aim and 1/2 s of charge.
        frame = (frame + 1) % PERIOD
        return when {
            frame < WALK_FRAMES -> scaleSpeed(speed)
            frame < WALK_FRAMES + AIM_FRAMES -> 0f
            else -> scaleSpeed(speed * CHARGE)
        }
    }

    override fun chasePlayer() {
        // The heading is locked while the charge runs.
        if (frame < WALK_FRAMES + AIM_FRAMES) {
            super.chasePlayer()
        } else {
            // Uses the velocity left by the last aim frame, so the charge runs in a straight line.
            val step = scaleSpeed(speed * CHARGE)
            moveTo(x + velocity.x * step, y + velocity.y * step)
        }
        rotation = velocity.angleDeg()
    }

    private companion object {
        const val TYPE = 4
        const val FRAMES_PER_SECOND = 8
        const val SIZE = 7f
        const val PERIOD = 180
        const val WALK_FRAMES = 110
        const val AIM_FRAMES = 40
        const val CHARGE = 4f
    }
}
