/*
 * Fades the music from the volume it has at construction toward 0, then on removal stops and
 * disposes it, so that Music must not be used afterwards.
 */
package app.music.fade

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.math.Interpolation

class FadeOutStop(private val music: Music) : TimedAction(timeLimit = 60f) {

    private val volumeFader = Tween(from = music.volume, to = 0f, interpolation = Interpolation.smooth)

    override fun applyInterpolation() {
        music.volume = volumeFader.interpolate(progress)
    }

    override fun remove(): Boolean {
        music.stop()
        music.dispose()
        return super.remove()
    }
}
