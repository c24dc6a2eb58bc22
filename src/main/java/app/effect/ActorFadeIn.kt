package app.effect

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Actor

/**
 * Fades the actor from transparent to opaque over 30 frames (the daily reward's tick).
 */
class ActorFadeIn(private val actor: Actor) : TimedAction(30f) {

    private val fader = Tween(0f, 1f, Interpolation.fade)

    init {
        // Alpha is set to 0 at construction, so the actor stays hidden until the first tick.
        actor.color.a = 0f
    }

    override fun applyInterpolation() {
        actor.color.a = fader.interpolate(progress)
    }
}
