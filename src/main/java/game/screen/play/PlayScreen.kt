package game.screen.play

import app.game.ResumeAction
import app.launch.LaunchSkill
import app.progression.Setting
import app.scene.StageView
import app.world.QuadTree
import boss.BossHead
import app.world.TiledBackground
import audio.AudioController
import com.badlogic.gdx.Gdx
import com.veltetec.magicball.actors.passive.Bonuses
import com.veltetec.magicball.actors.passive.Passive
import com.veltetec.magicball.actors.player.AbstractPlayer
import com.veltetec.magicball.actors.stuff.Stuff
import com.veltetec.magicball.actors.weapon.Weapon
import game.screens.BaseScreen
import game.screens.MainGame
import game.spawn.Spawner
import app.game.GameState
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import ui.action2.CameraPanAction
import app.hud.HudColor
import ui.label.CountdownTimer

abstract class PlayScreen(screenColor: HudColor, val player: AbstractPlayer) :
    BaseScreen(MainGame.context, screenColor) {
    val uiGroup: Group = Group()
    val backgroundGroup = Group()
    val sandLayer: Group = Group()
    val pickupLayer: Group = Group()
    val actionGroup: Group = Group()
    val spawnGroup: Group = Group()
    val stage: Group = Group()
    val projectileGroup: Group = Group()
    val guardGroup = Group()
    val effects = Group()
    val fxGroup = Group()
    val topGroup = Group()
    val hud: StageView = StageView()
    val touchController = QuadTree(player.position)
    val passives = Passive()
    val weapons = Weapon()

    /** The run's bonuses from the class talent and the stuff; each feeds the passive of its stat. */
    val bonuses = Bonuses(passives)
    var state: GameState = GameState.PAUSE
    var timer: CountdownTimer = CountdownTimer()
    var stuff: Stuff = Stuff()
    abstract val world: Spawner
    abstract val entities: List<*>
    val music: AudioController = AudioController()
    abstract val itemManager: TiledBackground

    /** The player's group: the mage and the actors of the equipped stuff act and draw here. */
    val stuffGroup = Group()

    /** The live weapon projectiles, one list per kind. */
    val projectiles = Projectiles()

    /** Size of the UI layer: the full-screen panels are this big. */
    val width: Float
        get() = layerThree.width
    val height: Float
        get() = layerThree.height

    /** Head of the forest boss while it is on the field; its minions and shots refer to it. */
    lateinit var bossHead: BossHead

    /**
     * Rebuilt from scratch each frame around the player, after the game step, so it holds this
     * frame's spawns and positions.
     */
    private fun refreshTouch() {
        touchController.clear()
        touchController.reposition(player.position)
        for (i in world.enemies) {
            touchController.insert(i)
        }
    }

    override fun show() {
        super.show()
        // Groups are attached before the player and background are added to them.
        attachGroups(this, stuffGroup)
        enterScreen(this, stuffGroup)
        initStage(this)
        installInput(this)
        resumeIfEnabled()
        configureCamera(this)
        initSystems(this)
        update()
    }

    /**
     * Runs once when the screen is shown. A new run (not one restored from save.json) gets the
     * bonus xp of the LEVEL power-up; scenes add their own start-of-run bonuses.
     */
    open fun update() {
        player.grantBonusXp()
    }

    companion object {

        private fun attachGroups(screen: PlayScreen, stuffGroup: Group) {
            screen.layerOne.addActor(screen.backgroundGroup)
            screen.layerOne.addActor(screen.sandLayer)
            screen.layerOne.addActor(screen.pickupLayer)
            screen.layerOne.addActor(screen.actionGroup)
            screen.layerOne.addActor(screen.spawnGroup)
            screen.layerOne.addActor(screen.stage)
            screen.layerOne.addActor(screen.projectileGroup)
            // The player's group sits between the bullets and the overlays.
            screen.layerOne.addActor(stuffGroup)
            screen.layerOne.addActor(screen.guardGroup)
            screen.layerOne.addActor(screen.effects)
            screen.layerFour.addActor(screen.fxGroup)
            // In-game panels and cards go over the HUD, which sits in the viewport group.
            screen.layerThree.addActor(screen.uiGroup)
            screen.layerTwo.addActor(screen.topGroup)
        }

        private fun initSystems(screen: PlayScreen) {
            LaunchSkill(screen.player).start()
            CameraPanAction(
                MainGame.context.camera,
                screen.viewport
            ).start()
        }

        private fun enterScreen(screen: PlayScreen, stuffGroup: Group) {
            screen.hud.addWithText(screen.viewport, screen.fxGroup)
            screen.player.addToGroup(stuffGroup)
            screen.itemManager.addToGroup(screen.backgroundGroup)
        }

        private fun resumeIfEnabled() {
            if (Setting.RESUME.enabled) ResumeAction().start()
        }

        private fun configureCamera(screen: PlayScreen) {
            MainGame.context.camera.zoom = 0.5f
            MainGame.context.camera.tracker = screen.player.position
            MainGame.context.cameraHD.attachTracker(screen.player.position, 4f)
        }

        private fun installInput(screen: PlayScreen) {
            val joystick = screen.hud.joystick
            Gdx.input.inputProcessor = screen.layerThree
            if (!Setting.JOYSTICK.enabled) {
                screen.layerThree.addListener(object : InputListener() {
                    override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                        // Falls back to default handling while paused, on the joystick or pause
                        // button, or in the other two joystick states. Otherwise the touch goes to
                        // the joystick and is consumed.
                        return if (screen.state == GameState.PAUSE || event.target == joystick || event.target == screen.hud.pauseButton || !joystick.isTouchable || joystick.isTouched) {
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
            screen.music.setTrackInGroup(MainGame.panelStyleTwo, screen.viewport)
        }
    }

    override fun render(delta: Float) {
        super.render(delta)
        // Any exception in a frame is handed to MainGame.controller instead of escaping render.
        try {
            layerOne.draw()
            layerTwo.draw()
            layerThree.resetLayer()
            layerFour.resetLayer()
            // Layers one and two get act every frame, but draw and the game step run only while
            // resumed.
            if (state == GameState.RESUME) {
                layerOne.act()
                layerTwo.act()
                stepFrame(delta)
            }
        } catch (e: Exception) {
            MainGame.controller.logException(e)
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
        if (timer.isSpawnDue) {
            world.trySpawn()
        }
        if (timer.isNewSecond) {
            timer.tick(world)
            hud.setTime(timer.minutes, timer.seconds)
            player.regenerate()
            music.resetFlags()
            for (weapons in weapons.all) {
                weapons.updateDps()
            }
        }
    }

    override fun disposeLayers() {
        // The camera controller is released before the base disposes the layers.
        hud.remove()
        super.disposeLayers()
    }

    /** A mini-boss of type [screenX] (0 to 4) and level [screenY] comes: the scenes spawn it, the music changes. */
    open fun onTap(screenX: Int, screenY: Int) {
        music.switchTrack(MainGame.panelStyleThree, true)
        MainGame.uiStyleNovember?.play()
    }

    override fun pause() {
        super.pause()
        hud.onPauseClicked()
    }


    /** The level boss comes: the map's pickups go away; the scenes that have a boss spawn it. */
    open fun resumeAll() {
        itemManager.disposeAll()
    }

}
