package game.screens

import app.game.GameScreen
import app.hud.ScreenColor
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage

abstract class BaseScreen(context: GameScreen, private val screenColor: ScreenColor) : ScreenAdapter() {
   val layerOne = Stage()
   val layerTwo = Stage()
   val layerThree = Stage()
   val layerFour = Stage()
   val viewport = Group()

    init {
        layerOne.batch.projectionMatrix = context.camera.combined
        layerTwo.batch.projectionMatrix = context.cameraHD.combined
        layerThree.batch.projectionMatrix = context.cameraUI.combined
        layerFour.batch.projectionMatrix = context.cameraText.combined
        layerOne.viewport = context.viewport
        layerTwo.viewport = context.viewportHD
        layerThree.viewport = context.viewportUI
        layerFour.viewport = context.viewportText
        layerThree.addActor(viewport)
        Gdx.input.setCatchKey(4, true)
    }

    override fun render(delta: Float) {
        // A failed clear is logged and swallowed, so drawing goes on.
        try {
            Gdx.gl.glClearColor(screenColor.red, screenColor.green, screenColor.blue, 1f)
            // 16384 is the color buffer bit
            Gdx.gl.glClear(16384)
        } catch (e1: Exception) {
            MainGame.controller.logException(e1)
        }
    }

    override fun dispose() {
        // The base teardown runs before the layers are disposed.
        super.dispose()
        disposeLayers()
    }

    open fun disposeLayers() {
        // The first exception stops the remaining disposals; it is logged, not rethrown.
        try {
            layerOne.dispose()
            layerTwo.dispose()
            layerThree.dispose()
            layerFour.dispose()
        } catch (e1: Exception) {
            MainGame.controller.logException(e1)
        }
    }

    fun Stage.resetLayer() {
        this.draw()
        this.act()
    }
}
