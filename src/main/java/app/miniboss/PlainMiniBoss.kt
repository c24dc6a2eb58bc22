package app.miniboss

import app.battle.MiniBoss
import game.screens.MainGame

/**
 * The first desert mini-boss: it walks straight at the player and, once below half health, flies
 * into a rage and goes half again as fast.
 */
class PlainMiniBoss(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE) {

    private var enraged = false

    override fun computeStepSpeed(): Float {
        // The rage starts once and is never reset, even if health rises again.
        if (!enraged && health < maxHp / 2f) {
            enraged = true
            // With no sound loaded nothing plays, but the flag is still set.
            MainGame.miniBossEnrageSound?.play()
        }
        // Example: speed 1 becomes 1.5 before scaleSpeed.
        return scaleSpeed(if (enraged) speed * ENRAGED else speed)
    }

    private companion object {
        const val TYPE = 0
        const val FRAMES_PER_SECOND = 6
        const val SIZE = 6f
        const val ENRAGED = 1.5f
    }
}
