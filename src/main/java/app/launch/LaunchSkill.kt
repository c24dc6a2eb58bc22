/*
 * Plays the player's launch animation once and then returns the game to RESUME. The constructor
 * shows the first frame at once and sets a 30-frame delay. advance runs animate only through
 * runAfterDelay. act plays the launch sound once, and when the animation finishes the actor sets
 * the state and removes itself.
 */
package app.launch

import app.actor.effect.DelayedActor
import app.game.SpriteAnimation
import com.veltetec.magicball.actors.player.AbstractPlayer
import game.screens.MainGame
import app.game.GameState

class LaunchSkill(
    private val player: AbstractPlayer
) : DelayedActor() {

    private val launchAnimation = SpriteAnimation(MainGame.atlasPlayer.findRegion(player.playerClass.pathTexture +"_launch"), 20, 60f)
    private var launched = false

    init {
        delayFrames = 30
        applyAnimation()
    }

    private fun applyAnimation() {
        player.currentFrame = launchAnimation.keyFrame
    }

    override fun advance(delta: Float) {
        runAfterDelay {
            animate(delta)
        }
    }

    private fun playLaunchSound() {
        // The launched flag keeps the sound from playing again on later frames.
        if (!launched && delayFrames <= 0) {
            MainGame.playerLaunchSound?.playWithPitch(1f)
            launched = true
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        playLaunchSound()
    }

    private fun animate(delta: Float) {
        launchAnimation.updateOnce(delta)
        applyAnimation()
        if (launchAnimation.isFinished) {
            MainGame.stageScreen.state = GameState.RESUME
            remove()
        }
    }
}
