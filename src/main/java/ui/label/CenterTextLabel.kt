package ui.label

import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

/**
 * A short hint ("tap again to ..."), centred across the whole layer width from [position] (UI
 * units; x is the left edge, so 0 spans the screen) and removed once [seconds] have passed.
 */
class CenterTextLabel(position: Vector2, text: String, private val seconds: Float) :
    TextLabel(position.x, position.y, WIDTH - 2 * position.x, HEIGHT, text, MainGame.label40Border2Params) {

    constructor(position: Vector2, text: String) : this(position, text, DEFAULT_SECONDS)

    private var shownFor = 0f

    init {
        // Wrapped, since the text must fit between equal margins. For example, x 10 gives a
        // 70-unit width, from 10 to 80.
        wrap = true
    }

    override fun act(delta: Float) {
        super.act(delta)
        shownFor += delta
        // Removed on the first frame at or past seconds.
        if (shownFor >= seconds) remove()
    }

    companion object {
        /** Width of the UI viewport. */
        private const val WIDTH = 90f
        private const val HEIGHT = 16f
        private const val DEFAULT_SECONDS = 2f
    }
}
