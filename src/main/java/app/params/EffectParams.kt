package app.params

/**
 * Where and how an effect is drawn: a copy of the geometry of the actor that left it.
 */
data class EffectParams(
    val x: Float,
    val y: Float,
    val originX: Float,
    val originY: Float,
    val width: Float,
    val height: Float,
    val scaleX: Float,
    val scaleY: Float,
    val rotation: Float,
)
