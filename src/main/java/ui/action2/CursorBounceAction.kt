/*
 * After a 30-frame delay, each advance moves the cursor one unit along x and reverses direction on
 * reaching either bound.
 */
package ui.action2

import app.actor.effect.DelayedActor
import app.ui.upgrade.TextureActor

/**
 * Moves a cursor actor in a loop between positions X = 10-62
 */
class CursorBounceAction(private val cursor: TextureActor
) : DelayedActor() {
    private var movingRight = true

    init {
        delayFrames = 30
    }

    private fun stepCursor() { when {
        movingRight -> {
            cursor.x += 1f
            // The bound is checked after the step, so x touches 62 and then heads back; a start
            // above 62 still steps right once.
            if (cursor.x >= 62f) movingRight = false
        }
        else -> {
            cursor.x -= 1f
            if (cursor.x <= 10f) movingRight = true
        }
    }
    }

    override fun advance(delta: Float) {
        runAfterDelay { stepCursor() }
    }

}
