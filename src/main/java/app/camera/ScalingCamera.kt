package app.camera

import app.scaling.TrackingCamera
import com.badlogic.gdx.math.MathUtils

/**
 * The world camera. It follows its tracker like every TrackingCamera, is zoomed through `zoom`
 * (CameraPanAction eases it from 0.5 to 1 when a stage starts) and can shake the view.
 */
class ScalingCamera : TrackingCamera() {
    private var shakePower = 0f

    /** Shakes the view by up to [power] world units; the shake dies away over a few frames. */
    fun shake(power: Float) {
        // Keeps the stronger shake, so a weaker call during a shake changes nothing.
        shakePower = maxOf(shakePower, power)
    }

    override fun moveToTracker() {
        super.moveToTracker()
        if (shakePower > 0f) {
            position.add(MathUtils.random(-shakePower, shakePower), MathUtils.random(-shakePower, shakePower), 0f)
            // The power shrinks 10% each frame and is zeroed once below 0.1. A shake of 2 moves
            // the view for 30 frames.
            shakePower = if (shakePower < 0.1f) 0f else shakePower * 0.9f
        }
    }
}
