/*
 * Checks for a saved run when it is shown, and offers to resume it or start fresh. On display,
 * loadSave reads "save.json" from local storage, compares its version with the app version, and
 * either discards the save or restores its player class, stage and mode into MainGame.menuScreen.
 * A successful restore fills the label with a summary and enables the resume button and the
 * screen. Cancelling or a version mismatch clears the RESUME setting and returns to the main menu.
 */
package app.daily.view

import app.progression.CharacterType
import app.progression.GameMode
import app.progression.LevelKey
import app.progression.Setting
import app.progression.TextKey
import app.ui.DefaultTextButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonReader
import com.badlogic.gdx.utils.JsonValue
import game.screens.MainGame
import ui.label.TextLabel

class ResumeScreen : BaseScreen() {
	/**
	 * This starts false and only restoreGame sets it to true, so isEnabled reports false until a
	 * matching save has been applied.
	 */
	private var interactive = false
	private val frameImage: TextureActor
	private val resumeButton: DefaultTextButton
	private val cancelButton: SmallTextButton
	private val loadingLabel: TextLabel
	override fun isEnabled(): Boolean
		{
			return interactive
		}

	override fun dispose(): Boolean {
		frameImage.dispose()
		resumeButton.dispose()
		cancelButton.dispose()
		loadingLabel.dispose()
		return super.dispose()
	}

	init {
		frameImage = TextureActor(8F, 32F, MainGame.atlasUIGeneral.findRegion("frame"))
		resumeButton = DefaultTextButton(
			15F, 36F, MainGame.controller.getText(TextKey.RESUME)
		)
		cancelButton = SmallTextButton(17F, 4F, MainGame.controller.getText(TextKey.CANCEL))
		loadingLabel = TextLabel(
			14F, 62F, 62F, 52F, MainGame.controller.getText(TextKey.LOADING_GAME), MainGame.label36Params
		)
		loadingLabel.wrap = true
		// Resume stays disabled until restoreGame has applied the save.
		resumeButton.isDisabled = true
		resumeButton.setOnClick { resumeGame() }
		// Cancel does more than close the screen: it clears the saved-run flag, so the prompt is
		// not offered again.
		cancelButton.setOnClick { startNewGame() }
	}

	private fun startNewGame() {
		// The flag is cleared both in memory and in the persisted settings, and both use the enum
		// constant name.
		Setting.RESUME.setEnabled(false)
		MainGame.settings.putBoolean(Setting.RESUME.name, false)
		transitionTo(MainGame.menuScreen.mainMenuScreen())
	}

	/**
	 * Reads the "player", "stage" and "timer" sub-objects of the save. The class, stage and mode
	 * are stored as ordinals and mapped back through values(), so a stored playerClass of 0
	 * selects the first CharacterType. These choices are pushed into the menu screen before the
	 * summary text is built.
	 */
	private fun restoreGame(json: Json, root: JsonValue) {
		val player = root["player"]
		val stage = root["stage"]
		val timer = root["timer"]
		val playerClass = CharacterType.values()[json.readValue("playerClass", Int::class.java, player)]
		val characterLevel = json.readValue("level", Int::class.java, player)
		val levelKey = LevelKey.values()[json.readValue("stage", Int::class.java, stage)]
		val gameMode = GameMode.values()[json.readValue("gameMode", Int::class.java, stage)]
		val minutes = json.readValue("minute", Int::class.java, timer)
		val seconds = json.readValue("second", Int::class.java, timer)
		MainGame.menuScreen.equip(playerClass)
		MainGame.menuScreen.setStage(levelKey)
		MainGame.menuScreen.selectMode(gameMode)
		// Format arguments are passed in this order: class name, character level, stage title,
		// mode title, minutes, seconds. The GAME_FOUND text must use its placeholders in that
		// order.
		val message =
			String.format(
				MainGame.controller.getText(TextKey.GAME_FOUND),
				playerClass.displayName(),
				characterLevel,
				levelKey.title,
				gameMode.title,
				minutes,
				seconds
			)
		loadingLabel.setText(message)
		// The button and the screen are enabled only after the selections and the message are in
		// place.
		resumeButton.isDisabled = false
		interactive = true
	}

	/**
	 * This runs every time the screen is added, so the file is read again on each visit.
	 */
	private fun loadSave() {
		val json = Json()
		// The save is read from local storage as "save.json", and its text is also kept through
		// MainGame.setSaveText.
		val save = Gdx.files.local("save.json")
		MainGame.saveText = save.readString()
		val root = JsonReader().parse(MainGame.saveText)
		val version = json.readValue("version", Int::class.java, root)
		// A missing version or any other version number discards the save through startNewGame,
		// which also leaves this screen.
		if (version == null || version != MainGame.controller.appVersion) {
			startNewGame()
		} else {
			restoreGame(json, root)
		}
	}

	/**
	 * Resuming goes through the stage interstitial to the stage loading screen.
	 */
	private fun resumeGame() {
		MainGame.controller.showStageInterstitial(MainGame.context)
	}

	override fun addWithText(groupUI: Group, groupText: Group) {
		super.addWithText(groupUI, groupText)
		frameImage.addToGroup(groupUI)
		resumeButton.addToGroups(groupUI, groupText)
		cancelButton.addToGroups(groupUI, groupText)
		loadingLabel.addToGroup(groupText)
		// The save is loaded last, after every widget is in its group, so restoreGame or
		// startNewGame act on a fully built screen.
		loadSave()
	}
}
