/*
 * Adds two black border actors to the given group, then drives camera zoom from 0.5 to 1 and both
 * border heights from one shared progress value, starting the HUD fade partway through and taking
 * the borders out on removal.
 */
package ui.action2

import app.actor.effect.TimedAction
import app.scaling.TrackingCamera
import app.ui.upgrade.TextureActor
import app.game.GameScreen
import game.screens.MainGame
import app.game.Tween
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Group

/**
 * Runs 120 frames after a 60-frame delay, easing the camera zoom while two borders slide apart.
 */
class CameraPanAction(
    private val camera: TrackingCamera,
    group: Group
) : TimedAction(120f) {
    private val topBorder: TextureActor
    private val bottomBorder: TextureActor
    private val zoomInterp: Tween
    private val slideInInterp: Tween
    private val slideOutInterp: Tween

    init {
        // The top border rises from 45 below half the world height to exactly half, a 45-unit
        // slide.
        val topStartY = GameScreen.halfWorldHeight - 45f

        MainGame.atlasUIStage.run {
            topBorder = TextureActor(0f, topStartY, findRegion("black_border"))
            bottomBorder = TextureActor(findRegion("black_border"))
        }

        zoomInterp = Tween(0.5f, 1f, Interpolation.smooth)
        slideInInterp = Tween(topBorder.y, GameScreen.halfWorldHeight, Interpolation.smooth)
        // The bottom border starts at whatever y its actor was built with and ends at -45.
        slideOutInterp = Tween(bottomBorder.y, -45f, Interpolation.smooth)

        delayFrames = 60
        topBorder.addToGroup(group)
        bottomBorder.addToGroup(group)
    }

    override fun applyInterpolation() {
        camera.zoom = zoomInterp.interpolate(progress)
        topBorder.y = slideInInterp.interpolate(progress)
        bottomBorder.y = slideOutInterp.interpolate(progress)

        // Only the frame where elapsed equals 30 exactly starts the fade, so it overlaps the
        // remaining frames of the pan.
        if (elapsed == 30f) FadeAction().start()
    }

    override fun remove(): Boolean {
        topBorder.remove()
        bottomBorder.remove()
        return super.remove()
    }

    override fun advance(delta: Float) {
        runAfterDelay { super.advance(delta) }
    }
}
