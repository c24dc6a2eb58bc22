/*
 * Starts the music as soon as it is constructed, then sets its volume each step from a smooth
 * tween between 0 and 1.
 */
package app.music.fade

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.math.Interpolation

class FadeIn(private val music: Music) : TimedAction(timeLimit = 60f) {

    private val volumeFader = Tween(from = 0f, to = 1f, interpolation = Interpolation.smooth)

    init {
        music.play()
    }

    override fun applyInterpolation() {
        music.volume = volumeFader.interpolate(progress)
    }
}
