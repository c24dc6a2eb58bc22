/*
 * Follows a tracked vector scaled by a factor; cpy() leaves the shared tracker vector itself
 * unscaled.
 */
package app.scaling

import com.badlogic.gdx.math.Vector2

class ScaledTrackingCamera : TrackingCamera() {

    private var scale: Float = 1f

    override fun moveToTracker() { position.set(tracker.cpy().scl(scale), 0f) }

    fun attachTracker(tracker: Vector2, scale: Float) {
        this.tracker = tracker
        this.scale = scale
    }
}
