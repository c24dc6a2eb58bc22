package game.screen.play

import app.game.ResumeAction
import app.launch.LaunchSkill
import app.progression.Setting
import app.scene.StageView
import app.world.QuadTree
import app.world.TiledBackground
import audio.AudioController
import com.badlogic.gdx.Gdx
import com.veltetec.magicball.actors.passive.Passive
import com.veltetec.magicball.actors.player.AbstractPlayer
import com.veltetec.magicball.actors.stuff.Stuff
import com.veltetec.magicball.actors.weapon.Weapon
import game.screens.BaseScreen
import game.screens.MainGame
import game.spawn.Spawner
import game.state.GameState
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import ui.action2.CameraPanAction
import ui.control.ScreenColor
import ui.label.CountdownTimer

abstract class PlayScreen(screenColor: ScreenColor, val player: AbstractPlayer) :
    BaseScreen(MainGame.context, screenColor) {
    private val uiGroup: Group = Group()
    val backgroundGroup = Group()
    val hudGroup: Group = Group()
    val pauseGroup: Group = Group()
    val menuGroup: Group = Group()
    val effectGroup: Group = Group()
    val bulletGroup: Group = Group()
    val overlayGroup = Group()
    val tooltipGroup = Group()
    val dialogGroup = Group()
    val stageGroup: Group = Group()
    val fxGroup = Group()
    val topGroup = Group()
    val cameraController: StageView = StageView()
    val touchController = QuadTree(player.center)
    val passive = Passive()
    val weapon = Weapon()
    var state: GameState = GameState.PAUSE
    var timer: CountdownTimer = CountdownTimer()
    var stuff: Stuff = Stuff()
    abstract val world: Spawner
    abstract val entities: List<*>
    val hud: AudioController = AudioController()
    abstract val controller: TiledBackground

    /**
     * Rebuilt from scratch each frame around the player, after the game step, so it holds this
     * frame's spawns and positions.
     */
    private fun refreshTouch() {
        touchController.clear()
        touchController.reposition(player.center)
        for (i in world.items) {
            touchController.insert(i)
        }
    }

    override fun show() {
        val stuffGroup = Group()
        super.show()
        // Groups are attached before the player and background are added to them.
        attachGroups(this, stuffGroup)
        enterScreen(this, stuffGroup)
        initStage(this)
        installInput(this)
        resumeIfEnabled()
        configureCamera(this)
        initSystems(this)
    }

    companion object {

        private fun attachGroups(screen: PlayScreen, stuffGroup: Group) {
            screen.layerOne.addActor(screen.backgroundGroup)
            screen.layerOne.addActor(screen.uiGroup)
            screen.layerOne.addActor(screen.hudGroup)
            screen.layerOne.addActor(screen.pauseGroup)
            screen.layerOne.addActor(screen.menuGroup)
            screen.layerOne.addActor(screen.effectGroup)
            screen.layerOne.addActor(screen.bulletGroup)
            // The player's group sits between the bullets and the overlays.
            screen.layerOne.addActor(stuffGroup)
            screen.layerOne.addActor(screen.overlayGroup)
            screen.layerOne.addActor(screen.dialogGroup)
            screen.layerOne.addActor(screen.tooltipGroup)
            screen.layerOne.addActor(screen.stageGroup)
            screen.layerFour.addActor(screen.fxGroup)
            screen.layerTwo.addActor(screen.topGroup)
        }

        private fun initSystems(screen: PlayScreen) {
            LaunchSkill(screen.player).D0()
            CameraPanAction(
                MainGame.context.k(),
                screen.viewport
            ).D0()
        }

        private fun enterScreen(screen: PlayScreen, stuffGroup: Group) {
            screen.cameraController.attach(screen.viewport, screen.fxGroup)
            screen.player.addToGroup(stuffGroup)
            screen.controller.D0(screen.uiGroup)
        }

        private fun resumeIfEnabled() {
            if (Setting.RESUME.enabled) ResumeAction().start()
        }

        private fun configureCamera(screen: PlayScreen) {
            MainGame.context.k().zoom = 0.5f
            MainGame.context.k().i(screen.player.center)
            MainGame.context.l().j(screen.player.center, 4f)
        }

        private fun installInput(screen: PlayScreen) {
            val joystick = screen.cameraController.joystick
            Gdx.input.inputProcessor = screen.layerThree
            if (!Setting.JOYSTICK.enabled) {
                screen.layerThree.addListener(object : InputListener() {
                    override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                        // Falls back to default handling while paused, on the joystick or pause
                        // button, or in the other two joystick states. Otherwise the touch goes to
                        // the joystick and is consumed.
                        return if (screen.state == GameState.PAUSE || event.target == joystick || event.target == screen.cameraController.pauseButton || !joystick.isTouchable || joystick.isTouched) {
                            super.touchDown(event, x, y, pointer, button)
                        } else {
                            joystick.handleTouch(event, x, y)
                            true
                        }
                    }

                    override fun touchDragged(event: InputEvent, x: Float, y: Float, pointer: Int) {
                        joystick.updateKnob(x, y)
                    }

                    override fun touchUp(
                        event: InputEvent, x: Float, y: Float, pointer: Int, button: Int
                    ) {
                        // Touch-up hides the joystick only during play.
                        if (screen.state == GameState.RESUME && joystick.isVisible) joystick.playHideEffect()
                    }
                })
            }
        }

        private fun initStage(screen: PlayScreen) {
            screen.hud.setTrackInGroup(MainGame.panelStyleTwo, screen.viewport)
        }
    }

    override fun render(delta: Float) {
        super.render(delta)
        // Any exception in a frame is handed to MainGame.controller instead of escaping render.
        try {
            layerOne.draw()
            layerTwo.draw()
            resetLayer(layerThree)
            resetLayer(layerFour)
            // Layers one and two get act every frame, but draw and the game step run only while
            // resumed.
            if (state == GameState.RESUME) {
                layerOne.act()
                layerTwo.act()
                stepFrame(delta)
            }
        } catch (e: Exception) {
            MainGame.controller.i(e)
        }
    }

    private fun stepFrame(delta: Float) {
        updateGame(delta)
        refreshTouch()
    }

    private fun updateGame(delta: Float) {
        timer.update(delta)
        // Spawning is checked every frame. The block below runs only when the timer reports
        // completion.
        if (timer.isReady) {
            world.trySpawn()
        }
        if (timer.isComplete) {
            timer.tick(world)
            cameraController.setTime(timer.minutes, timer.seconds)
            player.healByRegeneration()
            hud.resetFlags()
            for (weapons in weapon.weapons) {
                weapons.updateDps()
            }
        }
    }

    override fun disposeLayers() {
        // The camera controller is released before the base disposes the layers.
        cameraController.remove()
        super.disposeLayers()
    }

    open fun onTap(screenX: Int, screenY: Int) {
        hud.switchTrack(MainGame.panelStyleThree, true)
        MainGame.uiStyleNovember?.play()
    }

    override fun pause() {
        super.pause()
        cameraController.onPauseClicked()
    }

    abstract fun drawScene(spawner: Spawner)

    open fun resumeAll() {
        controller.disposeAll()
    }

}
