package audio

import app.music.fade.FadeFromHalf
import app.music.fade.FadeIn
import app.music.fade.FadeOutPause
import app.music.fade.FadeToHalf
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Group

class MusicTrack(path: String) {
    /**
     * The track starts at volume zero and looping, so it stays silent until an action changes its
     * volume.
     */
    private val track = Gdx.audio.newMusic(Gdx.files.internal("music/$path.ogg"))

    init {
        track.volume = 0f; track.isLooping = true
    }

    fun dispose() {
        // Playback is stopped before the resource is freed. The track must not be used after this.
        track.stop(); track.dispose()
    }

    /**
     * Fades this track out as another one comes in. It is paused, not disposed: a stage switches
     * back to its tracks (the stage track after each mini-boss), and they are disposed with the
     * stage's other assets when it closes.
     */
    fun fadeOut() {
        FadeOutPause(track).start()
    }

    fun fadeIn() {
        FadeIn(track).start()
    }

    fun addToGroup(group: Group) {
        FadeIn(track).addToGroup(group)
    }

    fun stop() {
        track.stop()
    }

    fun pause() {
        FadeOutPause(track).start()
    }

    fun resume() {
        FadeFromHalf(track).start()
    }

    fun duck() {
        FadeToHalf(track).start()
    }

}
