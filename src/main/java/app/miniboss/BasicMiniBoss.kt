package app.miniboss

import app.battle.MiniBoss

/**
 * The second desert mini-boss: it hops, moving fast for the first half of every second and
 * standing still for the other half.
 */
class BasicMiniBoss(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE, HOP_SPEED) {

    private var frame = 0

    override fun computeStepSpeed(): Float {
        // The frame runs 1..59, then 0. In each 60 calls, frames 0..29 move at the scaled speed
        // and the other 30 return 0.
        frame = (frame + 1) % PERIOD
        return if (frame < PERIOD / 2) scaleSpeed(speed) else 0f
    }

    private companion object {
        const val TYPE = 1
        const val FRAMES_PER_SECOND = 8
        const val SIZE = 7f
        const val HOP_SPEED = 1f
        /** Frames of one hop and rest. */
        const val PERIOD = 60
    }
}
