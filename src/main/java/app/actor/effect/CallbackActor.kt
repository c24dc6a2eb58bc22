package app.actor.effect

/**
 * A timed action that executes a callback lambda function ([lambda])
 * before it is removed.
 *
 * @see TimedAction
 */
open class CallbackActor(duration: Float, private val lambda: () -> Unit) : TimedAction(duration) {

    override fun applyInterpolation() {
        // Nothing to update while running
    }

    /**
     * The callback runs when the action is removed and then the base removal goes ahead.
     */
    override fun remove(): Boolean {
        lambda()
        return super.remove()
    }
}
