package game.screen.play

import app.game.ResumeAction
import app.launch.LaunchSkill
import app.progression.Setting
import app.scene.StageView
import app.world.QuadTree
import app.world.TiledBackground
import audio.AudioController
import b1.i_2
import com.veltetec.magicball.actors.passive.Passive
import com.veltetec.magicball.actors.player.AbstractPlayer
import com.veltetec.magicball.actors.stuff.Stuff
import com.veltetec.magicball.actors.weapon.Weapon
import game.screens.BaseScreen
import game.screens.MainGame
import game.spawn.Spawner
import game.state.GameState
import n1.e_2
import n1.f_2
import n1.g_2
import ui.action2.CameraPanAction
import ui.control.ScreenColor
import ui.label.CountdownTimer

abstract class PlayScreen(screenColor: ScreenColor, val player: AbstractPlayer) :
    BaseScreen(MainGame.context, screenColor) {
    private val uiGroup: e_2 = e_2()
    val backgroundGroup = e_2()
    val hudGroup: e_2 = e_2()
    val pauseGroup: e_2 = e_2()
    val menuGroup: e_2 = e_2()
    val effectGroup: e_2 = e_2()
    val bulletGroup: e_2 = e_2()
    val overlayGroup = e_2()
    val tooltipGroup = e_2()
    val dialogGroup = e_2()
    val stageGroup: e_2 = e_2()
    val fxGroup = e_2()
    val topGroup = e_2()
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

    override fun b() {
        val stuffGroup = e_2()
        super.b()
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

        private fun attachGroups(screen: PlayScreen, stuffGroup: e_2) {
            screen.layerOne.N(screen.backgroundGroup)
            screen.layerOne.N(screen.uiGroup)
            screen.layerOne.N(screen.hudGroup)
            screen.layerOne.N(screen.pauseGroup)
            screen.layerOne.N(screen.menuGroup)
            screen.layerOne.N(screen.effectGroup)
            screen.layerOne.N(screen.bulletGroup)
            // The player's group sits between the bullets and the overlays.
            screen.layerOne.N(stuffGroup)
            screen.layerOne.N(screen.overlayGroup)
            screen.layerOne.N(screen.dialogGroup)
            screen.layerOne.N(screen.tooltipGroup)
            screen.layerOne.N(screen.stageGroup)
            screen.layerFour.N(screen.fxGroup)
            screen.layerTwo.N(screen.topGroup)
        }

        private fun initSystems(screen: PlayScreen) {
            LaunchSkill(screen.player).D0()
            CameraPanAction(
                MainGame.context.k(),
                screen.viewport
            ).D0()
        }

        private fun enterScreen(screen: PlayScreen, stuffGroup: e_2) {
            screen.cameraController.attach(screen.viewport, screen.fxGroup)
            screen.player.addToGroup(stuffGroup)
            screen.controller.D0(screen.uiGroup)
        }

        private fun resumeIfEnabled() {
            if (Setting.RESUME.enabled) ResumeAction().start()
        }

        private fun configureCamera(screen: PlayScreen) {
            MainGame.context.k().o = 0.5f
            MainGame.context.k().i(screen.player.center)
            MainGame.context.l().j(screen.player.center, 4f)
        }

        private fun installInput(screen: PlayScreen) {
            val joystick = screen.cameraController.joystick
            i_2.d.a(screen.layerThree)
            if (!Setting.JOYSTICK.enabled) {
                screen.layerThree.O(object : g_2() {
                    override fun i(event: f_2, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                        // Falls back to default handling while paused, on the joystick or pause
                        // button, or in the other two joystick states. Otherwise the touch goes to
                        // the joystick and is consumed.
                        return if (screen.state == GameState.PAUSE || event.d() == joystick || event.d() == screen.cameraController.pauseButton || !joystick.T() || joystick.F0()) {
                            super.i(event, x, y, pointer, button)
                        } else {
                            joystick.handleTouch(event, x, y)
                            true
                        }
                    }

                    override fun j(event: f_2, x: Float, y: Float, pointer: Int) {
                        joystick.updateKnob(x, y)
                    }

                    override fun k(
                        event: f_2, x: Float, y: Float, pointer: Int, button: Int
                    ) {
                        // Touch-up hides the joystick only during play.
                        if (screen.state == GameState.RESUME && joystick.U()) joystick.playHideEffect()
                    }
                })
            }
        }

        private fun initStage(screen: PlayScreen) {
            screen.hud.setTrackInGroup(MainGame.panelStyleTwo, screen.viewport)
        }
    }

    override fun c(delta: Float) {
        super.c(delta)
        // Any exception in a frame is handed to MainGame.controller instead of escaping render.
        try {
            layerOne.W()
            layerTwo.W()
            resetLayer(layerThree)
            resetLayer(layerFour)
            // Layers one and two get W every frame, but L and the game step run only while
            // resumed.
            if (state == GameState.RESUME) {
                layerOne.L()
                layerTwo.L()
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
        cameraController.Z()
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
