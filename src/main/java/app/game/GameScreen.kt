package app.game

import app.scaling.ScaledTrackingCamera
import app.camera.ScalingCamera
import app.localization.Platform
import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.viewport.FitViewport
import game.screens.MainGame
import kotlin.math.pow

class GameScreen(val controller: Platform) : Game() {
    lateinit var camera: ScalingCamera
    lateinit var cameraHD: ScaledTrackingCamera
    lateinit var cameraUI: OrthographicCamera
    lateinit var cameraText: OrthographicCamera
    lateinit var viewport: FitViewport
    lateinit var viewportHD: FitViewport
    lateinit var viewportUI: FitViewport
    lateinit var viewportText: FitViewport

    companion object {
        /** The world is always this many units wide (see setupCameras). */
        const val worldWidth = 180f
        var worldHeight = 390f
        var halfWorldHeight = 195f
    }

    private fun setupCameras() {
        val width = Gdx.graphics.width
        val height = Gdx.graphics.height

        // the world is always 180 units wide, its height follows the screen's aspect ratio
        worldHeight = height / (width / worldWidth)
        halfWorldHeight = worldHeight / 2f

        camera = ScalingCamera()
        cameraHD = ScaledTrackingCamera()
        cameraUI = OrthographicCamera()
        cameraText = OrthographicCamera()

        viewport = FitViewport(worldWidth, worldHeight, camera)
        // HD and text viewports are four times the world size, which gives a finer unit grid for
        // the same screen.
        viewportHD = FitViewport(worldWidth * 4f, worldHeight * 4f, cameraHD)
        // The UI viewport is half the world's width and height.
        viewportUI = FitViewport(worldWidth * 0.5f, halfWorldHeight, cameraUI)
        viewportText = FitViewport(worldWidth * 4f, worldHeight * 4f, cameraText)

        // Each viewport is given the real screen size with the camera centred; setupCameras has to
        // run first because worldHeight feeds the viewport sizes.
        viewport.update(width, height, true)
        viewportHD.update(width, height, true)
        viewportUI.update(width, height, true)
        viewportText.update(width, height, true)
    }

    override fun create() {
        setupCameras()
        screen = MainGame(this)
    }

    /**
     * Every switch goes to a screen made for it (loading screens and menus are built anew each
     * time), so the screen left behind is not shown again: it is released on the next frame, once
     * its own render, which may have asked for the switch, is over.
     */
    override fun setScreen(screen: Screen?) {
        val previous = this.screen
        super.setScreen(screen)
        if (previous != null && previous !== screen) Gdx.app.postRunnable { previous.dispose() }
    }

    /**
     * Rounds to a whole unit, measured down from the vertical centre of the world.
     */
    fun getSnappedOffset(offset: Float) = MathUtils.round(halfWorldHeight - offset).toFloat()

    fun getDigitCount(value: Int) = value.toString().length

    /** Helper method for world boundary checks, with sloppy broad-phase approach. **/
    fun isOutsideView(center: Vector2, halfWidth: Float, halfHeight: Float): Boolean {
        // Scale 0.5 makes the bounds half a world width and height on each side of the player.
        return isOutsideViewScaled(center, halfWidth, halfHeight, 0.5f)
    }

    fun isOutsideViewScaled(center: Vector2, halfWidth: Float, halfHeight: Float, scale: Float): Boolean {
        val scaledWidth = worldWidth * scale
        val scaledHeight = worldHeight * scale
        val playerPosition = MainGame.stageScreen.player.position

        // The bounds are centred on the player, not the camera.
        val xOutOfLeftBorder = center.x + halfWidth < playerPosition.x - scaledWidth
        val xOutOfRightBorder = center.x - halfWidth > playerPosition.x + scaledWidth
        val yOutOfUpperBorder = center.y - halfHeight > playerPosition.y + scaledHeight
        val yOutOfBottomBorder = center.y + halfHeight < playerPosition.y - scaledHeight

        return xOutOfLeftBorder || xOutOfRightBorder || yOutOfUpperBorder || yOutOfBottomBorder
    }

    fun round(value: Float) = round(value, 1)

    fun round(value: Float, places: Int): Float {
        val factor = 10f.pow(places)
        // For 3.14159 with 2 places: round(314.159) is 314, divided by 100 gives 3.14.
        return MathUtils.round(value * factor) / factor
    }
}
