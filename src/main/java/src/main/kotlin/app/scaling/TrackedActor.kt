package app.scaling

import app.actor.Actor
import com.badlogic.gdx.math.Vector2

open class TrackedActor : Actor() {

    var tracker: Vector2 = Vector2.Zero

    override fun clear() {
        super.clear()
        resetTracker()
    }

    /**
     * Passes the current tracker with a zero second argument; subclasses override this to pass an
     * adjusted vector instead.
     */
    open fun resetTracker() {
        Tracking.update(tracker, 0f)
    }
}
