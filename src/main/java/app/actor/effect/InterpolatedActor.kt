package app.actor.effect

import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Actor
import app.game.Tween

/**
 * A simple timed action that interpolates between two values over time during its duration.
 *
 * @param actor The actor to apply the interpolation to.
 * @param duration The total duration the action will last.
 * @param min The starting value.
 * @param max The ending value.
 * @param interpolation The interpolation applied to the progress.
 *
 * @see TimedAction
 */
open class InterpolatedActor(private val actor: Actor, duration: Float,
                             min: Float, max: Float,
                             interpolation: Interpolation) : TimedAction(duration) {

    /**
     * With no bounds the value runs from 0 to 1.
     */
    constructor(actor: Actor, duration: Float) : this(actor, duration, 0f, 1f, Interpolation.sineOut)

    constructor(actor: Actor, duration: Float, interpolation: Interpolation) : this(actor, duration, 0f, 1f, interpolation)

    private val interpolator = Tween(min, max, interpolation)

    init {
        // The actor takes the start value at once, so it shows min before the first update.
        actor.setScale(min)
    }

    override fun applyInterpolation() {
        // Progress maps through the tween; 0.5 with linear 0 to 1 gives 0.5.
        actor.setScale(interpolator.interpolate(progress))
    }
}
