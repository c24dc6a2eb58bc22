/*
 * Moves the music volume from its level at construction toward 0.5 along a smooth tween, one step
 * per applyInterpolation call.
 */
package app.music.fade

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.math.Interpolation

class FadeToHalf(private val music: Music) : TimedAction(timeLimit = 60f) {

    private val volumeFader = Tween(from = music.volume, to = 0.5f, interpolation = Interpolation.smooth)

    override fun applyInterpolation() {
        music.volume = volumeFader.interpolate(progress)
    }
}
