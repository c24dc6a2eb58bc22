/*
 * Eases a familiar's orbit radius from 0 to 24 as the interpolation progresses; at progress 0.5,
 * smooth easing gives 12.
 */
package app.effects

import app.actor.effect.InterpolatedActor
import app.game.Tween
import com.badlogic.gdx.math.Interpolation
import app.familiar.Familiar

class MinionFollower(private val minion: Familiar) : InterpolatedActor(minion, 60.0f) {

    private val distanceTween = Tween(0.0f, 24.0f, Interpolation.smooth)

    override fun applyInterpolation() {
        super.applyInterpolation()
        minion.orbitRadius = distanceTween.interpolate(progress)
    }
}
