/*
 * Sets the music volume each step from a smooth tween between 1 and 0 at the current progress, and
 * pauses the music when the action is removed.
 */
package app.music.fade

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.math.Interpolation

class FadeOutPause(private val music: Music) : TimedAction(timeLimit = 60f) {

    private val volumeFader = Tween(from = 1f, to = 0f, interpolation = Interpolation.smooth)

    override fun applyInterpolation() {
        music.volume = volumeFader.interpolate(progress)
    }

    override fun remove(): Boolean {
        music.pause()
        return super.remove()
    }
}
