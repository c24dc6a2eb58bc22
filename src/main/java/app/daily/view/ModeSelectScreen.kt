/*
 * Lets the player step through every GameMode with left and right arrows that wrap at both ends,
 * showing the current mode's title and description. selectedIndex and currentMode are only changed
 * together in cycleMode, which also rewrites both labels. Select passes currentMode to
 * MainGame.menuScreen.selectMode and then opens the stage menu, and back returns to class
 * selection. addWithText ends with refresh, so the labels show the current mode each time the
 * screen is added.
 */
package app.daily.view

import app.ui.AtlasButton
import app.ui.DefaultTextButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import game.screens.MainGame
import app.progression.GameMode
import app.progression.TextKey
import com.badlogic.gdx.scenes.scene2d.Group
import ui.label.TextLabel

class ModeSelectScreen : BaseScreen() {
    private val active = true
    private val modes = GameMode.values()
    private val frame: TextureActor = TextureActor(8f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))

    private val leftButton = AtlasButton(4f, 90f, MainGame.atlasUIMenu, "button_left", MainGame.buttonArrowSound)
    private val rightButton = AtlasButton(60f, 90f, MainGame.atlasUIMenu, "button_right", MainGame.buttonArrowSound)
    private val selectButton = DefaultTextButton(15f, 36f, MainGame.controller.getText(TextKey.SELECT))
    private val backButton = SmallTextButton(17f, 4f, MainGame.controller.getText(TextKey.BACK))
    private val nameLabel = TextLabel(22f, 97f, 46f, 12f, "", MainGame.label48Params)
    private val descriptionLabel = TextLabel(14f, 62f, 62f, 26f, "", MainGame.label30Params)

    private val modeCount = modes.size
    private var selectedIndex = 0
    /**
     * Matches selectedIndex 0; the labels stay empty until refresh runs in addWithText.
     */
    private var currentMode: GameMode = modes[0]

    private val description: String get() = currentMode.description
    @get:JvmName("getModeName")
    private val name: String get() = currentMode.title

    init {
        descriptionLabel.setWrap(true)

        leftButton.setOnClick {
            cycleMode { it - 1 }
        }
        rightButton.setOnClick {
            cycleMode { it + 1 }
        }
        selectButton.setOnClick {
            selectCurrentMode()
        }
        backButton.setOnClick {
            transitionTo(MainGame.menuScreen.classSelectScreen())
        }
    }

    private fun selectCurrentMode() {
        // The mode is handed over before the transition starts.
        MainGame.menuScreen.selectMode(currentMode)
        transitionTo(MainGame.menuScreen.stageMenuScreen())
    }

    // Moves the selection and wraps around at both ends
    private fun cycleMode(change: (Int) -> Int) {
        selectedIndex = change(selectedIndex)
        // Each step is one, so one check per end is enough: with 4 modes, left from 0 gives -1 and
        // becomes 3, and right from 3 gives 4 and becomes 0.
        if (selectedIndex < 0) {
            selectedIndex = modeCount - 1
        } else if (selectedIndex >= modeCount) {
            selectedIndex = 0
        }
        currentMode = modes[selectedIndex]
        nameLabel.text = name
        descriptionLabel.text = description
    }

    /**
     * An identity change keeps the index and only rewrites both labels from currentMode.
     */
    private fun refresh() {
        cycleMode { it }
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frame.addToGroup(groupUI)
        leftButton.addToGroup(groupUI)
        rightButton.addToGroup(groupUI)
        selectButton.addToGroups(groupUI, groupText)
        backButton.addToGroups(groupUI, groupText)
        nameLabel.addToGroup(groupText)
        descriptionLabel.addToGroup(groupText)
        refresh()
    }

    override fun isEnabled() = active

    /**
     * Removes the seven actors addWithText added before the base dispose.
     */
    override fun dispose(): Boolean {
        frame.remove()
        leftButton.remove()
        rightButton.remove()
        selectButton.remove()
        backButton.remove()
        nameLabel.remove()
        descriptionLabel.remove()

        return super.dispose()
    }
}
