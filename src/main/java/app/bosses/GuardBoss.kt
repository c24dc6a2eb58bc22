package app.bosses

import app.battle.MiniBoss
import app.progression.Element
import app.progression.WeaponType

/**
 * The third forest mini-boss: every three seconds it stops and raises its guard for one second,
 * taking a quarter of the damage meanwhile.
 */
class GuardBoss(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE) {

    private var frame = 0

    private val guarding: Boolean
        get() = frame >= PERIOD - GUARD_FRAMES

    override fun computeStepSpeed(): Float {
        frame = (frame + 1) % PERIOD
        return if (guarding) 0f else scaleSpeed(speed)
    }

    override fun takeDamage(damage: Float, crit: Boolean, element: Element, sourceWeapon: WeaponType) {
        // Only the amount is scaled, so 100 damage during the guard arrives as 25. Crit, element
        // and weapon pass through unchanged.
        super.takeDamage(if (guarding) damage * GUARDED else damage, crit, element, sourceWeapon)
    }

    private companion object {
        const val TYPE = 2
        const val FRAMES_PER_SECOND = 4
        const val SIZE = 8f
        const val PERIOD = 240
        const val GUARD_FRAMES = 60
        const val GUARDED = 0.25f
    }
}
