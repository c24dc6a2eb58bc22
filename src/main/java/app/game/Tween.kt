package app.game

import com.badlogic.gdx.math.Interpolation

class Tween(from: Float, to: Float, private val interpolation: Interpolation) {
    val start = from
    private val end = to

    fun interpolate(alpha: Float) = interpolation.apply(start, end, alpha)

    /**
     * Blends from start to the given end in place of the stored one.
     */
    fun interpolateTo(to: Float, alpha: Float) = interpolation.apply(start, to, alpha)
}
