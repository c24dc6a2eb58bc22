/*
 * Keeps the one music track that is playing and lets each sound effect play at most once until
 * resetFlags clears the flags. switchTrack and setTrackInGroup replace the current track, and
 * pauseCurrent, resumeCurrent and duckCurrent act on whichever track was set last.
 */
package audio

import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame

class AudioController {
    private var currentTrack: MusicTrack? = null
    private var soundPlayed = false
    private var energySphereShotPlayed = false
    private var fireballExplosionPlayed = false
    private var grimoireAttackPlayed = false
    private var iciclesCrashPlayed = false

    fun switchTrack(newTrack: MusicTrack?, fade: Boolean) {
        if (fade) currentTrack?.fadeOut() else currentTrack?.pause()
        currentTrack = newTrack
        newTrack?.fadeIn()
    }

    /**
     * One flag serves every sound passed here, so after the first call no other SoundEffect plays
     * through this method until resetFlags.
     */
    fun playSound(sound: SoundEffect?) {
        if (!soundPlayed) { soundPlayed = true; sound?.play() }
    }

    fun playEnergySphereShot() {
        if (!energySphereShotPlayed) { energySphereShotPlayed = true; MainGame.energySphereShotSound?.play() }
    }

    fun playFireballExplosion() {
        if (!fireballExplosionPlayed) { fireballExplosionPlayed = true; MainGame.fireballExplosionSound?.play() }
    }

    fun playGrimoireAttack() {
        if (!grimoireAttackPlayed) { grimoireAttackPlayed = true; MainGame.grimoireAttackSound?.play() }
    }

    fun playIciclesCrash() {
        if (!iciclesCrashPlayed) { iciclesCrashPlayed = true; MainGame.iciclesCrashSound?.play() }
    }

    fun resetFlags() {
        soundPlayed = false; energySphereShotPlayed = false; iciclesCrashPlayed = false
        grimoireAttackPlayed = false; fireballExplosionPlayed = false
    }

    /**
     * Unlike switchTrack, the previous track is left as it is, and the new track's fade-in is
     * attached to the group instead of started at once.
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
