package app.cardanimation

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.LevelPanel
import com.badlogic.gdx.math.Interpolation

/**
 * Shakes the card
 */
class CardShakeAnimation (private val card: LevelPanel): TimedAction(4f) {
    /**
     * Each swing is smaller than the last (-4, +3, -2, +1) and then returns to the start x.
     */
    private val x1 = card.x - 4f
    private val x2 = card.x + 3f
    private val x3 = card.x - 2f
    private val x4 = card.x + 1f

    private var segment = 0
    /**
     * Every target is fixed from card.x at construction, so the shake ends where the card stood
     * then.
     */
    private val motion0 = Tween(card.x, x1, Interpolation.fastSlow)
    private val motion1 = Tween(x1, x2, Interpolation.fastSlow)
    private val motion2 = Tween(x2, x3, Interpolation.fastSlow)
    private val motion3 = Tween(x3, x4, Interpolation.fastSlow)
    private val motion4 = Tween(x4, card.x, Interpolation.fastSlow)

    init {
        // isTransform is set for the whole shake and cleared in remove.
        card.setAnimating(true)
    }

    override fun applyInterpolation() {
        card.x = (when(segment) {
            0 -> motion0
            1 -> motion1
            2 -> motion2
            3 -> motion3
            else -> motion4
        }.interpolate(progress))
    }

    override fun remove(): Boolean {
        card.setAnimating(false)
        return super.remove()
    }

    // Runs the five shake segments one after another, then finishes
    override fun advance(delta: Float) {
        // Each segment lasts 4 steps, one per advance call whatever the delta; a step that moves
        // to the next segment draws nothing.
        if (elapsed < duration) {
            // Steps 1 to 4 give a progress of 0.25, 0.5, 0.75 and 1, so each segment ends exactly
            // on its target. Five segments of 4 steps, plus one switching call each, make 25 calls
            // in all.
            elapsed++
            progress = elapsed/duration
            applyInterpolation()
        } else {
            // After the last segment, remove is called once and the action stops advancing.
            if (segment == 4) {
                remove()
                return
            } else segment++
            elapsed = 0f
        }

    }
}
