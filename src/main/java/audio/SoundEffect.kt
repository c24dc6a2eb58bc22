/*
 * Wraps a libGDX Sound loaded from sound/<path>.wav. play picks a random pitch between 0.9 and
 * 1.1, and mute and unmute change the volume read by later play calls.
 */
package audio

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.math.MathUtils

class SoundEffect(path: String) {
    private val sound = Gdx.audio.newSound(Gdx.files.internal("sound/$path.wav"))
    private var volume = 1f

    fun dispose() {
        sound.dispose()
    }

    fun play() {
        playInRange(0.9f, 1.1f)
    }

    fun playWithPitch(pitch: Float) {
        sound.play(volume, pitch, 0f)
    }

    fun playInRange(min: Float, max: Float) {
        val pitch = MathUtils.random(min, max)
        playWithPitch(pitch)
    }

    fun mute() {
        volume = 0f
    }

    fun unmute() {
        volume = 1f
    }
}
