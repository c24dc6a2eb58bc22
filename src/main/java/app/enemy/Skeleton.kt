package app.enemy

import app.battle.MiniBoss

/**
 * The fourth winter mini-boss: a skeleton that, the first time it falls, lies still for a second
 * and gets up again with half its health.
 */
class Skeleton(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE) {

    private var risen = false
    private var downFrames = 0

    override fun update(delta: Float) {
        if (downFrames > 0) {
            // Lying on the ground: no step, no hit on the player.
            if (--downFrames == 0) health = maxHp / 2f
            return
        }
        // This runs once only: after rising, a later fall at zero health goes through super.update
        // like any other.
        if (health <= 0f && !risen) {
            risen = true
            // The skeleton stays down for 60 update calls, then its health is reset to half of
            // maxHp.
            downFrames = DOWN_FRAMES
            return
        }
        super.update(delta)
    }

    private companion object {
        const val TYPE = 3
        const val FRAMES_PER_SECOND = 6
        const val SIZE = 6f
        const val DOWN_FRAMES = 60
    }
}
