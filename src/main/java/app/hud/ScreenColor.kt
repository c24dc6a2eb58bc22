package app.hud

/**
 * A screen's clear colour, given as 0..255 components and kept as 0..1 for glClearColor.
 */
class ScreenColor(r: Float, g: Float, b: Float) {
    /**
     * Example: 255 gives 1, and 128 gives about 0.502.
     */
    val red = r / 255f
    val green = g / 255f
    val blue = b / 255f
}
