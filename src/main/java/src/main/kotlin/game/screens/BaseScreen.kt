package game.screens

import app.game.GameScreen
import app.hud.ScreenColor
import b1.i_2
import b1.r_2
import n1.e_2
import n1.h_2

abstract class BaseScreen(context: GameScreen, private val screenColor: ScreenColor) : r_2() {
   val layerOne = h_2()
   val layerTwo = h_2()
   val layerThree = h_2()
   val layerFour = h_2()
   val viewport = e_2()

    init {
        layerOne.a0().K(context.camera.f)
        layerTwo.a0().K(context.cameraHD.f)
        layerThree.a0().K(context.cameraUI.f)
        layerFour.a0().K(context.cameraText.f)
        layerOne.l0(context.viewport)
        layerTwo.l0(context.viewportHD)
        layerThree.l0(context.viewportUI)
        layerFour.l0(context.viewportText)
        layerThree.N(viewport)
        i_2.d.d(4, true)
    }

    override fun c(delta: Float) {
        // A failed clear is logged and swallowed, so drawing goes on.
        try {
            i_2.g.glClearColor(screenColor.red, screenColor.green, screenColor.blue, 1f)
            // 16384 is the color buffer bit
            i_2.g.glClear(16384)
        } catch (e1: Exception) {
            MainGame.controller.logException(e1)
        }
    }

    override fun d() {
        // The base teardown runs before the layers are disposed.
        super.d()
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

    fun h_2.resetLayer() {
        this.W()
        this.L()
    }
}
