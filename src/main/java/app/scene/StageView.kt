/*
 * Builds and drives the in-run HUD: experience, health and boss bars, coin, kill, time and level
 * labels, a tap hint, a joystick and a pause button. The init blocks create every actor from the
 * UI atlas, hide the boss pieces and the hint, and make the labels transparent. addWithText places
 * bars and buttons in the UI group and labels in the text group, and remove takes them out again.
 * The game pushes values in through the update methods, while setVisible switches between play and
 * standby. When the boss is beaten, achievements are unlocked along with the next stage, and only
 * stage and mode are serialized when a run is saved.
 */
package app.scene

import app.game.RunState
import app.hud.JoystickActor
import app.progression.EnemyKind
import app.progression.GameMode
import app.progression.LevelKey
import app.progression.PurchaseState
import app.progression.Setting
import app.progression.TextKey
import app.ui.SimpleImage
import app.ui.upgrade.TextureActor
import app.ui2.TexturedKnob
import app.actor.base.BaseGroupActor
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue
import com.badlogic.gdx.utils.Align
import app.game.GameState
import ui.action2.ButtonSwingOutAction
import ui.action2.CountLabelAction
import ui.action2.FlashBarsAction
import ui.action2.JoystickSwingInAction
import ui.action2.JoystickSwingOutAction
import ui.action2.MirrorButtonSwingOutAction
import ui.action2.SwingInAction
import ui.action2.TextureBlinkAction
import ui.label.TextLabel

/**
 * Implements Json.Serializable so a saved run can hold this view; write and read cover only stage
 * and gameMode.
 */
class StageView : BaseGroupActor(), Json.Serializable {
    companion object {
        const val TAP_LABEL_X = 8f
        const val TAP_LABEL_Y = 45f
        const val TAP_LABEL_WIDTH = 74f
        const val TAP_LABEL_HEIGHT = 10f
    }

    /**
     * Vertical anchor for the top HUD row; every bar and label in the first init block sits at a
     * fixed offset from it.
     */
    private val hudTop = MainGame.context.getSnappedOffset(26f)

    private val experienceKnob: TexturedKnob
    private val flashKnob: TexturedKnob
    /**
     * Flash and health knobs share position and length, so updateHealthKnob drives both with one
     * value; they differ only in the last argument.
     */
    private val healthKnob: TexturedKnob
    private val bossFlashKnob: TexturedKnob
    private val bossHealthKnob: TexturedKnob
    private val progressBar: TextureActor
    private val bossProgressBar: TextureActor

    private val coinLabel: TextLabel
    private val killCountLabel: TextLabel
    private val timeLabel: TextLabel
    private val levelLabel: TextLabel
    private val tapLabel: TextLabel
    private val blackoutRegion: TextureRegion

    /**
     * Inputs to the boss bar ratio in setScale; starting at 1 keeps the ratio defined before
     * showBossHealth sets real values.
     */
    private var bossMaxHealth = 1f
    private var bossHealth = 1f
    /**
     * firstOpen picks the first-open blink and shows the hint once; firstBloodPending makes the
     * kill-count achievement fire only once.
     */
    private var firstOpen = true
    private var firstBloodPending = true

    init {
        val experienceRegion = MainGame.atlasUIStage.findRegion("experience_knob")
        val experienceBeforeRegion = MainGame.atlasUIStage.findRegion("experience_knob_before")
        experienceKnob = TexturedKnob(16f, hudTop + 14f, 72f, experienceRegion, experienceBeforeRegion, 0.5f)

        val flashRegion = MainGame.atlasUIStage.findRegion("flash_knob")
        val flashBeforeRegion = MainGame.atlasUIStage.findRegion("flash_knob_before")
        flashKnob = TexturedKnob(17f, hudTop + 7f, 36f, flashRegion, flashBeforeRegion, 2f)

        val healthRegion = MainGame.atlasUIStage.findRegion("health_knob")
        val healthBeforeRegion = MainGame.atlasUIStage.findRegion("health_knob_before")
        healthKnob = TexturedKnob(17f, hudTop + 7f, 36f, healthRegion, healthBeforeRegion, 0.5f)

        val bossFlashRegion = MainGame.atlasUIStage.findRegion("boss_flash_knob")
        bossFlashKnob = TexturedKnob(9f, hudTop - 7f, 72f, bossFlashRegion, 2f)

        val bossHealthRegion = MainGame.atlasUIStage.findRegion("boss_health_knob")
        bossHealthKnob = TexturedKnob(9f, hudTop - 7f, 72f, bossHealthRegion, 0.5f)

        val progressRegion = MainGame.atlasUIStage.findRegion("progress_bar")
        progressBar = TextureActor(2f, hudTop, progressRegion)

        val bossProgressRegion = MainGame.atlasUIStage.findRegion("progress_bar_boss")
        bossProgressBar = TextureActor(8f, hudTop - 8f, bossProgressRegion)

        coinLabel = TextLabel(68f, hudTop + 7f, 10f, 5f, "0", MainGame.label32Border3Params)
        coinLabel.setAlignment(Align.right)

        killCountLabel = TextLabel(68f, hudTop, 10f, 5f, "0", MainGame.label32Border3Params)
        killCountLabel.setAlignment(Align.right)

        timeLabel = TextLabel(32f, hudTop + 1f, 26f, 4f, "00:00", MainGame.label32Border3Params)
        levelLabel = TextLabel(2f, hudTop + 4f, 20f, 20f, "1", MainGame.label80Border3Params)

        // The hint text is looked up through the controller for the TAP key; wrapping lets it fill
        // the 74-wide box over several lines.
        tapLabel = TextLabel(TAP_LABEL_X, TAP_LABEL_Y, TAP_LABEL_WIDTH, TAP_LABEL_HEIGHT, MainGame.controller.getText(TextKey.TAP), MainGame.label96Border3Params)
        tapLabel.setWrap(true)

        // Boss pieces and the hint start hidden.
        hideTapLabel()
        bossProgressBar.setVisible(false)
        bossFlashKnob.setVisible(false)
        bossHealthKnob.setVisible(false)

        // Both health bars start full.
        flashKnob.setValue(flashKnob.maxValue)
        healthKnob.setValue(healthKnob.maxValue)

        // Labels start fully transparent; the alpha property brings them in later.
        coinLabel.setAlpha(0f)
        killCountLabel.setAlpha(0f)
        timeLabel.setAlpha(0f)
        levelLabel.setAlpha(0f)

        // The blackout region for the blink is picked once, from the joystick setting at
        // construction; a later change of the setting does not swap it.
        blackoutRegion = if (Setting.JOYSTICK.enabled) {
            MainGame.atlasUIStage.findRegion("blackout_joystick")
        } else {
            MainGame.atlasUIStage.findRegion("blackout_screen")
        }
    }

    /**
     * A new mid-grey Color with full alpha is made on each call and set as the label tint.
     */
    private fun dimLabel(label: TextLabel) {
        label.setColor(Color(0.6f, 0.6f, 0.6f, 1f))
    }

    // Saving is only allowed early in the run and while no mini boss is on the field.
    private fun canSaveGame(): Boolean {
        return MainGame.stageScreen.timer.minutes < 30 && MainGame.stageScreen.spawner.enemies.firstOrNull { it.getType() == EnemyKind.MINI_BOSS } == null
    }

    /**
     * Takes the boss bars off their parent, starts SwingInAction on the boss frame, credits the
     * class and battle achievements, then unlocks the next stage through advanceStage.
     */
    private fun onBossDefeated() {
        bossFlashKnob.remove()
        bossHealthKnob.remove()
        SwingInAction(bossProgressBar).start()
        MainGame.controller.unlockAchievement(MainGame.stageScreen.player.playerClass.survivorAchievement)
        MainGame.controller.incrementAchievement(TextKey.ACHIEVEMENT_BATTLE_HARDENED, 1)
        advanceStage()
    }

    /**
     * Desert opens forest and forest opens winter, each with its own achievement; winter only
     * grants an achievement, and every other stage does nothing.
     */
    private fun advanceStage() = when (stage) {
        LevelKey.WINTER -> MainGame.controller.unlockAchievement(TextKey.ACHIEVEMENT_OWLONE)
        LevelKey.FOREST -> {
            MainGame.controller.unlockAchievement(TextKey.ACHIEVEMENT_WILDA)
            unlockStage(LevelKey.WINTER)
        }
        LevelKey.DESERT -> {
            MainGame.controller.unlockAchievement(TextKey.ACHIEVEMENT_ZEILILAN)
            unlockStage(LevelKey.FOREST)
        }
        else -> { /* ignore */
        }
    }

    /**
     * Only a locked stage is changed and persisted, so beating a stage again writes nothing; the
     * state is saved under the enum name.
     */
    private fun unlockStage(levelKey: LevelKey) {
        if (levelKey.state() == PurchaseState.LOCKED) {
            levelKey.setState(PurchaseState.UNLOCKED)
            MainGame.accesses.save(levelKey.name, levelKey.state())
        }
    }

    val joystick: JoystickActor = JoystickActor(4f, 42f)
    val pauseButton = SimpleImage(0f, 0f, MainGame.atlasUIStage.findRegion("button_pause"), MainGame.buttonAlternativeSound)
    /**
     * Taken from the menu's selection when the view is built and replaced by read when a saved run
     * loads; outside code can only read them.
     */
    var stage: LevelKey = MainGame.menuScreen.selectedLevel()
        private set
    var gameMode = MainGame.menuScreen.selectedMode()
        private set

    init {
        // The pause button ignores touches until setActive(true) enables it.
        pauseButton.setTouchable(Touchable.disabled)
        pauseButton.setOnClick { onPauseClicked() }
    }

    /**
     * Images and bars go to groupUI and text to groupText, so text gets its own layer; within each
     * group the order of adds here is the draw order.
     */
    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        joystick.addToGroup(groupUI)
        pauseButton.addToGroup(groupUI)
        experienceKnob.addToGroup(groupUI)
        flashKnob.addToGroup(groupUI)
        healthKnob.addToGroup(groupUI)
        progressBar.addToGroup(groupUI)
        bossProgressBar.addToGroup(groupUI)
        bossFlashKnob.addToGroup(groupUI)
        bossHealthKnob.addToGroup(groupUI)
        coinLabel.addToGroup(groupText)
        killCountLabel.addToGroup(groupText)
        timeLabel.addToGroup(groupText)
        levelLabel.addToGroup(groupText)
        tapLabel.addToGroup(groupText)
    }

    override fun setScale(health: Float) {
        bossHealth = health
        // Boss bars shrink in proportion to bossHealth / bossMaxHealth. For example, with
        // bossMaxHealth 200 and health 50, they are drawn at a quarter of full length. showBossHealth
        // must run first, or this divides by the default bossMaxHealth of 1.
        val barLength = bossHealthKnob.maxValue * bossHealth / bossMaxHealth
        bossFlashKnob.setValue(barLength)
        bossHealthKnob.setValue(barLength)
        // Any health at or below zero counts as a defeat. A second call at zero would run the
        // defeat path again.
        if (bossHealth <= 0) onBossDefeated()
    }

    fun showCoins(coins: Int, previous: Int) {
        // Animates the coin label counting from previous up to coins instead of setting the number
        // at once.
        CountLabelAction(coinLabel, previous, coins).start()
    }

    fun updateExperienceKnob(experience: Float, needToLevel: Float) {
        // Fill is experience over needToLevel times the bar's maximum; for example, 30 of 120
        // fills a quarter, so needToLevel must be above zero.
        experienceKnob.setValue(experienceKnob.maxValue * experience / needToLevel)
    }

    fun updateHealthKnob(health: Float, maxHealth: Float) {
        // For example, 40 of 80 health gives both knobs half of maxValue.
        val barLength = healthKnob.maxValue * health / maxHealth
        flashKnob.setValue(barLength)
        healthKnob.setValue(barLength)
    }

    fun setKillCount(killCount: Int) {
        killCountLabel.setNumber(killCount)
        // Fires the first time the count reaches 100 or more, then the flag stops further unlock
        // calls.
        if (firstBloodPending && killCount >= 100) {
            firstBloodPending = false
            MainGame.controller.unlockAchievement(TextKey.ACHIEVEMENT_FIRST_BLOOD)
        }
    }

    fun setLevel(level: Int) {
        levelLabel.setNumber(level)
    }

    fun setTime(minutes: Int, seconds: Int) {
        // Both parts are zero-padded to two digits, so 3 minutes 7 seconds shows as 03:07.
        timeLabel.setText(String.format("%02d:%02d", minutes, seconds))
    }

    /**
     * Declared after the init blocks, so it holds the four built labels; the tap hint is left out
     * and handled on its own.
     */
    private val labels = listOf(coinLabel, killCountLabel, timeLabel, levelLabel)

    fun hideTapLabel() = tapLabel.setVisible(false)

    fun dimLabels() {
        labels.forEach { dimLabel(it) }
    }

    fun onPauseClicked() {
        // Only a running game opens the pause panel; in any other state the click does nothing.
        // The panel is added before the save is started.
        if (MainGame.stageScreen.state != GameState.RESUME) return
        PauseScene().addWithText(MainGame.stageScreen.uiGroup, MainGame.stageScreen.textGroup)
        if (canSaveGame()) saveGame()
    }

    fun saveGame() {
        // Inside runAsync a RunState is filled with the screen's current objects, serialized with
        // libGDX Json, which calls this view's write for the stage field, and written to local
        // save.json, replacing any earlier file. RESUME is set only after the write returns.
        MainGame.controller.runAsync {
            val run = RunState()
            run.version = MainGame.controller.appVersion
            run.stage = this@StageView
            run.timer = MainGame.stageScreen.timer
            run.enemySpawner = MainGame.stageScreen.spawner
            run.player = MainGame.stageScreen.player
            run.stuff = MainGame.stageScreen.stuff
            run.inventory = MainGame.stageScreen.stuff.slots
            run.passives = MainGame.stageScreen.passives.items.toList()
            run.weapons = MainGame.stageScreen.weapons.all.toList()
            val json = Json().toJson(run)
            Gdx.files.local("save.json").writeString(json, false)
            MainGame.settings.putBoolean(Setting.RESUME.name, true)
        }
    }

    fun setLabelAlpha(alpha: Float) {
        // All four channels are set to alpha, so a fade also darkens toward black and overwrites
        // any dim or highlight tint.
        labels.forEach { it.color.set(alpha, alpha, alpha, alpha) }
    }

    fun showBossHealth(health: Float) {
        // Resets both maximum and current, so each new boss starts from a full bar.
        bossMaxHealth = health
        bossHealth = health
        FlashBarsAction(bossFlashKnob, bossHealthKnob, bossProgressBar).start()
    }

    fun highlightLabels() = labels.forEach { it.setColor(Color.WHITE) }

    /**
     * Alpha of the HUD labels; the intro fades it from 0 to 1.
     */
    var alpha: Float
        get() = labels.first().color.a
        set(value) = setLabelAlpha(value)

    /**
     * The part of the HUD that takes touches (the pause button); the intro turns it on at its end.
     */
    val touchPart: SimpleImage
        get() = pauseButton

    /**
     * Shows the "tap" hint (the lit half of the standby blink); it shows only while the run waits
     * in standby for a touch.
     */
    fun showTapLabel() {
        // Visibility comes from the state rather than a fixed true, so a late blink tick cannot
        // show the hint once play has resumed.
        tapLabel.isVisible = MainGame.stageScreen.state == GameState.STANDBY
    }

    /**
     * Starts the dark half of the standby blink: the hint goes out until the next [showTapLabel].
     */
    fun blinkOff() = hideTapLabel()

    /**
     * Ends the standby blink: the labels are lit again for play.
     */
    fun endBlink() = highlightLabels()

    /**
     * A paused run waits in standby with the HUD out (pause button and joystick in, the hint
     * blinking); while a panel is open the HUD is put away.
     */
    fun setStandby(standby: Boolean) = setVisible(standby)

    /**
     * The pause button takes touches only while the HUD is active.
     */
    fun setActive(active: Boolean) {
        pauseButton.touchable = if (active) Touchable.enabled else Touchable.disabled
    }

    /**
     * Each part is removed from the group addWithText put it in, because those parts were added to
     * outside groups, not to this one.
     */
    override fun remove(): Boolean {
        joystick.remove()
        pauseButton.remove()
        experienceKnob.remove()
        flashKnob.remove()
        healthKnob.remove()
        progressBar.remove()
        bossProgressBar.remove()
        bossFlashKnob.remove()
        bossHealthKnob.remove()
        labels.forEach { it.remove() }
        tapLabel.remove()
        return super.remove()
    }

    override fun write(json: Json) {
        // Enum ordinals are stored, so reordering LevelKey or GameMode changes what old saves
        // load; read indexes values() and throws on an ordinal out of range.
        json.writeValue("stage", this.stage.ordinal)
        json.writeValue("gameMode", this.gameMode.ordinal)
    }

    override fun read(json: Json, jsonData: JsonValue) {
        this.stage = LevelKey.values()[jsonData.getInt("stage")]
        this.gameMode = GameMode.values()[jsonData.getInt("gameMode")]
    }

    /**
     * Showing lights the labels, swings out the pause button and, if joystick mode is on, the
     * joystick, then starts the blackout blink with -30 on first open (which also shows the hint)
     * and -120 later. Hiding dims the labels and swings the button the mirrored way. It puts the
     * joystick away, or plays its hide effect when joystick mode is off but the joystick is still
     * shown.
     */
    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        if (visible) {
            highlightLabels()
            ButtonSwingOutAction(pauseButton).start()
            if (Setting.JOYSTICK.enabled) JoystickSwingOutAction(joystick).start()
            val action = if (firstOpen) {
                firstOpen = false
                tapLabel.setVisible(true)
                TextureBlinkAction(blackoutRegion, -30f)
            } else {
                TextureBlinkAction(blackoutRegion, -120f)
            }
            action.start()
        } else {
            dimLabels()
            MirrorButtonSwingOutAction(pauseButton).start()
            if (Setting.JOYSTICK.enabled) {
                JoystickSwingInAction(joystick).start()
            } else if (joystick.isVisible) {
                joystick.playHideEffect()
            }
        }
    }
}
