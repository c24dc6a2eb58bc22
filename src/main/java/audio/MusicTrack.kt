package audio

import audio.action.MusicDuck
import audio.action.MusicFadeIn
import audio.action.MusicFadeOut
import audio.action.MusicPause
import audio.action.MusicResume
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

    fun fadeIn() {
        MusicFadeIn(track).addToStage()
    }

    fun fadeOut() {
        MusicFadeOut(track).addToStage()
    }

    fun addToGroup(group: Group) {
        MusicFadeOut(track).addToGroup(group)
    }

    fun stop() {
        track.stop()
    }

    fun pause() {
        MusicPause(track).addToStage()
    }

    fun resume() {
        MusicResume(track).addToStage()
    }

    fun duck() {
        MusicDuck(track).addToStage()
    }

}
