package app.actor.effect

/**
 * An actor that runs for [duration] frames: each frame it counts [elapsed] up by one, sets
 * [progress] to elapsed / duration (0 to 1) and calls [applyInterpolation]; the frame after the
 * last one it removes itself, so [remove] is the end hook every subclass overrides.
 *
 * Time counts frames, not seconds: one step per [advance] call whatever the delta.
 */
abstract class TimedAction(timeLimit: Float) : DelayedActor() {

    /** Number of frames the action runs. */
    var duration = timeLimit

    /** Frames run so far. */
    var elapsed = 0f

    /** elapsed / duration, from 0 before the first frame to 1 on the last one. */
    var progress = 0f

    /** Sets the run length in whole frames. */
    fun setDuration(frames: Int) {
        // elapsed is not reset, so a duration below the frames already run ends the action on the
        // next advance.
        duration = frames.toFloat()
    }

    /**
     * Per-frame hook, called after [progress] has been updated.
     */
    abstract fun applyInterpolation()

    override fun advance(delta: Float) {
        // With duration 30, progress goes 1/30, 2/30 ... 1 and remove() runs on the 31st call. A
        // duration of 0 or less removes on the first call with no interpolation.
        if (elapsed < duration) {
            elapsed++
            progress = elapsed / duration
            applyInterpolation()
        } else {
            remove()
        }
    }
}
