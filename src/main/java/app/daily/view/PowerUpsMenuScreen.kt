/*
 * Shows a menu with three stacked text buttons that lead to the passives, weapons and classes
 * screens, plus a back button to the main menu. Each target screen comes from MainGame.menuScreen
 * when its button is clicked. The buttons are built in init, attached to both the UI and text
 * groups in addWithText, and disposed before the base screen.
 */
package app.daily.view

import app.progression.TextKey
import app.ui.DefaultTextButton
import app.ui.SmallTextButton
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame

class PowerUpsMenuScreen : BaseScreen() {
	private val passivesButton: DefaultTextButton
	private val weaponsButton: DefaultTextButton
	private val classesButton: DefaultTextButton
	private val backButton: SmallTextButton

	init {
		// The three main buttons sit 28 units apart vertically, at heights 84, 56 and 28.
		passivesButton = DefaultTextButton(15F, 84F, MainGame.controller.getText(TextKey.PASSIVES))
		weaponsButton = DefaultTextButton(15F, 56F, MainGame.controller.getText(TextKey.WEAPONS))
		classesButton = DefaultTextButton(15F, 28F, MainGame.controller.getText(TextKey.CLASSES))
		backButton = SmallTextButton(17F, 4F, MainGame.controller.getText(TextKey.BACK))
		// Each handler looks up its target screen from MainGame.menuScreen at click time, not when
		// this screen is built.
		passivesButton.setOnClick { transitionTo(MainGame.menuScreen.passivesScreen()) }
		weaponsButton.setOnClick { transitionTo(MainGame.menuScreen.weaponsScreen()) }
		classesButton.setOnClick { transitionTo(MainGame.menuScreen.classesScreen()) }
		backButton.setOnClick { transitionTo(MainGame.menuScreen.mainMenuScreen()) }
	}

	override fun addWithText(groupUI: Group, groupText: Group) {
		super.addWithText(groupUI, groupText)
		passivesButton.addToGroups(groupUI, groupText)
		weaponsButton.addToGroups(groupUI, groupText)
		classesButton.addToGroups(groupUI, groupText)
		backButton.addToGroups(groupUI, groupText)
	}

	/**
	 * This menu reports itself as enabled at all times.
	 */
	override fun isEnabled(): Boolean
		{
			return true
		}

	/**
	 * Own widgets are released first, and the result of the base dispose is passed through.
	 */
	override fun dispose(): Boolean {
		passivesButton.dispose()
		weaponsButton.dispose()
		classesButton.dispose()
		backButton.dispose()
		return super.dispose()
	}
}
