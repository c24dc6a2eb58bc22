package app.game

import com.badlogic.gdx.math.Interpolation

class Tween(from: Float, to: Float, private val interpolation: Interpolation) {
    val start = from
    private val end = to

    fun interpolate(alpha: Float) = interpolation.apply(start, end, alpha)

    /**
     * Here start is the blend start value and the two range arguments are passed as end and alpha,
     * so the stored end is never used.
     */
    fun interpolateRange(rangeStart: Float, rangeEnd: Float) = interpolation.apply(start, rangeStart, rangeEnd)
}
