/*
 * A timed action that, each time applyInterpolation runs, sets the music volume from a smooth
 * tween between 0.5 and 1 at the current progress.
 */
package app.music.fade

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.math.Interpolation

class FadeFromHalf(private val music: Music) : TimedAction(timeLimit = 60f) {

    private val volumeFader = Tween(from = 0.5f, to = 1f, interpolation = Interpolation.smooth)

    override fun applyInterpolation() {
        music.volume = volumeFader.interpolate(progress)
    }
}
