package app.boss.action

import app.actor.effect.TimedAction
import app.enemy.CreatureActor

/**
 * A wait action for boss enemies.
 * Lasts the boss's wait frames.
 */
class BossWaitAction(private val boss: CreatureActor) : TimedAction(boss.waitFrames) {

    override fun applyInterpolation() {
        // Nothing to apply.
    }

    /**
     * The boss appears only once the wait ends and the action is removed.
     */
    override fun remove(): Boolean {
        boss.appear()
        return super.remove()
    }
}
