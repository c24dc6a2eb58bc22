package audio

import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame

class AudioController {
    private var currentTrack: MusicTrack? = null
    /**
     * Each flag lets its play method fire only once. Further calls do nothing until resetFlags
     * clears the flags.
     */
    private var introPlayed = false
    private var battlePlayed = false
    private var victoryPlayed = false
    private var gameOverPlayed = false
    private var pausedFlag = false

    /**
     * currentTrack always becomes newTrack, even when it is null. The previous track gets an
     * action only when one was set.
     */
    fun switchTrack(newTrack: MusicTrack?, fade: Boolean) {
        if (fade) currentTrack?.fadeOut() else currentTrack?.pause()
        currentTrack = newTrack
        newTrack?.fadeIn()
    }

    fun playSound(sound: SoundEffect?) {
        if (!introPlayed) { introPlayed = true; sound?.play() }
    }

    fun playIntro() {
        if (!battlePlayed) { battlePlayed = true; MainGame.energySphereShotSound?.play() }
    }

    fun playBattle() {
        if (!victoryPlayed) { victoryPlayed = true; MainGame.fireballExplosionSound?.play() }
    }

    fun playVictory() {
        if (!gameOverPlayed) { gameOverPlayed = true; MainGame.grimoireAttackSound?.play() }
    }

    fun pauseTrack() {
        if (!pausedFlag) { pausedFlag = true; MainGame.iciclesCrashSound?.play() }
    }

    /**
     * Clears every play-once flag so each play method can fire again.
     */
    fun resetFlags() {
        introPlayed = false; battlePlayed = false; pausedFlag = false
        gameOverPlayed = false; victoryPlayed = false
    }

    /**
     * Replaces currentTrack without any action on the previous track.
     */
    fun setTrackInGroup(newTrack: MusicTrack?, group: Group) {
        currentTrack = newTrack; newTrack?.addToGroup(group)
    }

    fun pauseCurrent() {
        currentTrack?.pause()
    }

    fun resumeCurrent() {
        currentTrack?.resume()
    }

    fun duckCurrent() {
        currentTrack?.duck()
    }
}
