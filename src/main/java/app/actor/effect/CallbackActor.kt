package app.actor.effect

/**
 * A timed action that executes a callback function ([callback])
 * before it is removed.
 *
 * @see TimedAction
 */
open class CallbackActor(duration: Float, private val callback: () -> Unit) : TimedAction(duration) {

    override fun applyInterpolation() {
        // Nothing to update while running
    }

    /**
     * The callback runs when the action is removed and then the base removal goes ahead.
     */
    override fun remove(): Boolean {
        callback()
        return super.remove()
    }
}
