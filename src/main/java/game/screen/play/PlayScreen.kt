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
import app.hud.ScreenColor
import ui.label.CountdownTimer

abstract class PlayScreen(screenColor: ScreenColor, val player: AbstractPlayer) :
    BaseScreen(MainGame.context, screenColor) {
    val uiGroup: Group = Group()
    val backgroundGroup = Group()
    val sandLayer: Group = Group()
    val pickupLayer: Group = Group()
    val actionGroup: Group = Group()
    val spawnGroup: Group = Group()
    val enemyLayer: Group = Group()
    val projectileGroup: Group = Group()
    val guardGroup = Group()
    val effects = Group()
    val textGroup = Group()
    val topGroup = Group()
    val hud: StageView = StageView()
    val enemyTree = QuadTree(player.position)
    val passives = Passive()
    val weapons = Weapon()

    /** The run's bonuses from the class talent and the stuff; each feeds the passive of its stat. */
    val bonuses = Bonuses(passives)
    var state: GameState = GameState.PAUSE
    var timer: CountdownTimer = CountdownTimer()
    var stuff: Stuff = Stuff()
    abstract val spawner: Spawner
    abstract val entities: List<*>
    val music: AudioController = AudioController()
    abstract val itemManager: TiledBackground

    /** The player's group: the mage and the actors of the equipped stuff act and draw here. */
    val stuffGroup = Group()

    /** The live weapon projectiles, one list per kind. */
    val projectiles = Projectiles()

    /** Size of the UI layer: the full-screen panels are this big. */
    val width: Float
        get() = uiStage.width
    val height: Float
        get() = uiStage.height

    /** Head of the forest boss while it is on the field; its minions and shots refer to it. */
    lateinit var bossHead: BossHead

    /**
     * Rebuilt from scratch each frame around the player, after the game step, so it holds this
     * frame's spawns and positions.
     */
    private fun rebuildEnemyTree() {
        enemyTree.clear()
        enemyTree.reposition(player.position)
        for (i in spawner.enemies) {
            enemyTree.insert(i)
        }
    }

    override fun show() {
        super.show()
        // Groups are attached before the player and background are added to them.
        attachGroups(this, stuffGroup)
        enterScreen(this, stuffGroup)
        startMusic(this)
        installInput(this)
        resumeIfEnabled()
        configureCamera(this)
        initSystems(this)
        applyStartBonuses()
    }

    /**
     * Runs once when the screen is shown. A new run (not one restored from save.json) gets the
     * bonus xp of the LEVEL power-up; scenes add their own start-of-run bonuses.
     */
    open fun applyStartBonuses() {
        player.grantBonusXp()
    }

    companion object {

        private fun attachGroups(screen: PlayScreen, stuffGroup: Group) {
            screen.worldStage.addActor(screen.backgroundGroup)
            screen.worldStage.addActor(screen.sandLayer)
            screen.worldStage.addActor(screen.pickupLayer)
            screen.worldStage.addActor(screen.actionGroup)
            screen.worldStage.addActor(screen.spawnGroup)
            screen.worldStage.addActor(screen.enemyLayer)
            screen.worldStage.addActor(screen.projectileGroup)
            // The player's group sits between the bullets and the overlays.
            screen.worldStage.addActor(stuffGroup)
            screen.worldStage.addActor(screen.guardGroup)
            screen.worldStage.addActor(screen.effects)
            screen.textStage.addActor(screen.textGroup)
            // In-game panels and cards go over the HUD, which sits in the root group.
            screen.uiStage.addActor(screen.uiGroup)
            screen.hdStage.addActor(screen.topGroup)
        }

        private fun initSystems(screen: PlayScreen) {
            LaunchSkill(screen.player).start()
            CameraPanAction(
                MainGame.context.camera,
                screen.rootGroup
            ).start()
        }

        private fun enterScreen(screen: PlayScreen, stuffGroup: Group) {
            screen.hud.addWithText(screen.rootGroup, screen.textGroup)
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
            Gdx.input.inputProcessor = screen.uiStage
            if (!Setting.JOYSTICK.enabled) {
                screen.uiStage.addListener(object : InputListener() {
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
                        joystick.followTouch(x, y)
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

        private fun startMusic(screen: PlayScreen) {
            screen.music.setTrackInGroup(MainGame.stageMusic, screen.rootGroup)
        }
    }

    override fun render(delta: Float) {
        super.render(delta)
        // Any exception in a frame is handed to MainGame.controller instead of escaping render.
        try {
            worldStage.draw()
            hdStage.draw()
            uiStage.drawAndAct()
            textStage.drawAndAct()
            // Layers one and two get act every frame, but draw and the game step run only while
            // resumed.
            if (state == GameState.RESUME) {
                worldStage.act()
                hdStage.act()
                stepFrame(delta)
            }
        } catch (e: Exception) {
            MainGame.controller.logException(e)
        }
    }

    private fun stepFrame(delta: Float) {
        updateGame(delta)
        rebuildEnemyTree()
    }

    private fun updateGame(delta: Float) {
        timer.update(delta)
        // Spawning is checked every frame. The block below runs only when the timer reports
        // completion.
        if (timer.isSpawnDue) {
            spawner.trySpawn()
        }
        if (timer.isNewSecond) {
            timer.tick(spawner)
            hud.setTime(timer.minutes, timer.seconds)
            player.regenerate()
            music.resetFlags()
            for (weapon in weapons.all) {
                weapon.updateDps()
            }
        }
    }

    override fun disposeLayers() {
        // The HUD takes its parts out of their groups before the base disposes the layers.
        hud.remove()
        super.disposeLayers()
    }

    /** A mini-boss of type [type] (0 to 4) and level [level] comes: the scenes spawn it, the music changes. */
    open fun spawnMiniBoss(type: Int, level: Int) {
        music.switchTrack(MainGame.miniBossMusic, true)
        MainGame.miniBossAppearSound?.play()
    }

    override fun pause() {
        super.pause()
        hud.onPauseClicked()
    }


    /** The level boss comes: the map's pickups go away; the scenes that have a boss spawn it. */
    open fun spawnBoss() {
        itemManager.disposeAll()
    }

}
