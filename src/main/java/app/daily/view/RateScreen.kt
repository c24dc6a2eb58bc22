/*
 * Shows a prompt asking the player to rate the app, with a framed, wrapped message, an animated
 * icon and a rate button. Clicking rate opens the store address from the text table and records in
 * Setting.RATE and the persisted settings that this happened. The back button returns to the main
 * menu. Widgets are built in init, placed in addWithText and disposed before the base screen.
 */
package app.daily.view

import app.game.SpriteAnimation
import app.effect.GemIcon
import app.progression.Setting
import app.progression.TextKey
import app.ui.DefaultTextButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import ui.label.TextLabel

class RateScreen : BaseScreen() {
	private val frameImage: TextureActor
	private val rateButton: DefaultTextButton
	private val backButton: SmallTextButton
	private val rateLabel: TextLabel
	private val ratingWidget: GemIcon
	/**
	 * A constant true, so isEnabled always reports this screen as usable.
	 */
	private val interactive = true
	override fun isEnabled(): Boolean
		= interactive

	override fun dispose(): Boolean {
		frameImage.dispose()
		rateButton.dispose()
		backButton.dispose()
		rateLabel.dispose()
		ratingWidget.dispose()
		return super.dispose()
	}

	init {
		frameImage = TextureActor(8F, 32F, MainGame.atlasUIGeneral.findRegion("frame"))
		rateButton = DefaultTextButton(
			15F, 36F, MainGame.controller.getText(TextKey.RATE)
		)
		backButton = SmallTextButton(17F, 4F, MainGame.controller.getText(TextKey.BACK))
		rateLabel = TextLabel(
			14F, 74F, 62F, 40F, MainGame.controller.getText(TextKey.PLEASE_RATE), MainGame.label36Params
		)
		// Wrapping lets the translated prompt break across lines inside the 62 by 40 box.
		rateLabel.wrap = true
		// The icon plays the six-frame "rate" animation from the menu atlas.
		ratingWidget = GemIcon(
			SpriteAnimation(MainGame.atlasUIMenu.findRegion("rate"), 6, 20F),
			40F,
			62F,
			120
		)
		rateButton.setOnClick { openStore() }
		backButton.setOnClick { transitionTo(MainGame.menuScreen.mainMenuScreen()) }
	}

	private fun openStore() {
		// The link is read through getText, so it comes from the same text table as the labels.
		Gdx.net.openURI(MainGame.controller.getText(TextKey.GOOGLE_PLAY_URL))
		// Once the store was opened the prompt is not shown again after a run.
		Setting.RATE.enabled = true
		// The flag is persisted under the enum constant's name, so the choice survives a restart
		// as well as the in-memory change above.
		MainGame.settings.putBoolean(Setting.RATE.name, true)
	}

	override fun addWithText(groupUI: Group, groupText: Group) {
		super.addWithText(groupUI, groupText)
		// The frame and icon go only to the UI group, the label only to the text group, and the
		// buttons to both.
		frameImage.addToGroup(groupUI)
		rateButton.addToGroups(groupUI, groupText)
		backButton.addToGroups(groupUI, groupText)
		rateLabel.addToGroup(groupText)
		ratingWidget.addToGroup(groupUI)
	}
}
