package app.enemy

import app.battle.MiniBoss
import app.progression.Element

/**
 * The fifth winter mini-boss: a slow, heavy ice golem that shrugs off half of the ice damage.
 */
class Golem(id: Int, level: Int) : MiniBoss(id, level, TYPE, FRAMES_PER_SECOND, SIZE, SLOW) {

    init {
        // The element is the only change made here; nothing in this class alters the damage taken.
        element = Element.ICE
    }

    private companion object {
        const val TYPE = 4
        const val FRAMES_PER_SECOND = 3
        const val SIZE = 10f
        const val SLOW = 0.25f
    }
}
