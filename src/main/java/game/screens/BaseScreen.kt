/*
 * Base for screens that own four scene2d stages, one per camera and viewport. It also clears the
 * frame to a fixed colour and frees the stages on dispose. Subclasses are expected to draw their
 * stages after calling this render.
 */
package game.screens

import app.game.GameScreen
import app.hud.ScreenColor
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage

abstract class BaseScreen(context: GameScreen, private val screenColor: ScreenColor) : ScreenAdapter() {
   val worldStage = Stage()
   val hdStage = Stage()
   val uiStage = Stage()
   val textStage = Stage()
   val rootGroup = Group()

    /**
     * Each stage's batch gets the combined matrix of its matching camera, so the world, HD, UI and
     * text layers stay in separate coordinate spaces.
     */
    init {
        worldStage.batch.projectionMatrix = context.camera.combined
        hdStage.batch.projectionMatrix = context.cameraHD.combined
        uiStage.batch.projectionMatrix = context.cameraUI.combined
        textStage.batch.projectionMatrix = context.cameraText.combined
        worldStage.viewport = context.viewport
        hdStage.viewport = context.viewportHD
        uiStage.viewport = context.viewportUI
        textStage.viewport = context.viewportText
        uiStage.addActor(rootGroup)
        // Catching BACK lets the screen handle the back key instead of leaving that key to the
        // system.
        Gdx.input.setCatchKey(Input.Keys.BACK, true)
    }

    /**
     * Only the colour buffer is cleared, and any GL error is logged rather than thrown, so a frame
     * does not abort.
     */
    override fun render(delta: Float) {
        try {
            Gdx.gl.glClearColor(screenColor.red, screenColor.green, screenColor.blue, 1f)
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        } catch (exception: Exception) {
            MainGame.controller.logException(exception)
        }
    }

    override fun dispose() {
        super.dispose()
        disposeLayers()
    }

    /**
     * One try block covers all four stages, so a failure in one stage skips disposal of the stages
     * after it.
     */
    open fun disposeLayers() {
        try {
            worldStage.dispose()
            hdStage.dispose()
            uiStage.dispose()
            textStage.dispose()
        } catch (exception: Exception) {
            MainGame.controller.logException(exception)
        }
    }

    /**
     * Drawing before act means each frame shows the state left by the previous act.
     */
    fun Stage.drawAndAct() {
        this.draw()
        this.act()
    }
}
