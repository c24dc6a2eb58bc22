/*
 * Recentres an orthographic camera on the tracker vector after each update, so the matrices use it
 * on the next update.
 */
package app.scaling

import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.math.Vector2

open class TrackingCamera : OrthographicCamera() {

    var tracker: Vector2 = Vector2.Zero

    override fun update() {
        super.update()
        moveToTracker()
    }

    open fun moveToTracker() {
        position.set(tracker, 0f)
    }
}
