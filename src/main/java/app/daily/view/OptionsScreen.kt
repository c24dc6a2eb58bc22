/*
 * Shows a settings panel with sound, music and joystick checkbox rows, each paired with a
 * right-aligned text label, plus a back button. Each checkbox starts from its current Setting flag
 * and, on change, calls a handler that routes through applyOption to update the flag and persist
 * it, then applies any side effect at once: music starts or stops, and sound effects are muted or
 * unmuted. addWithText attaches the widgets to the UI and text groups, and dispose detaches them
 * before the base cleanup runs.
 */
package app.daily.view

import app.progression.Setting
import app.progression.TextKey
import app.ui.CheckBox
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align
import game.screens.MainGame
import ui.label.TextLabel

class OptionsScreen : BaseScreen() {

    /**
     * The options screen reports itself enabled unconditionally.
     */
    override fun isEnabled() = true

    // Create the UI elements as immutable fields
    private val frame = TextureActor(8f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))

    // Each Checkbox has a unique y-position and an immediate callback.
    private val soundToggle = CheckBox(58f, 94f, isOn = Setting.SOUND.enabled).apply {
        // The callback receives the new checked state, so the setting takes effect the moment the
        // box changes, with no separate save step.
        setOnChanged { applySound(it) }
    }
    private val musicToggle = CheckBox(58f, 68f, isOn = Setting.MUSIC.enabled).apply {
        setOnChanged { applyMusic(it) }
    }
    private val joystickToggle = CheckBox(58f, 42f, isOn = Setting.JOYSTICK.enabled).apply {
        setOnChanged { applyJoystick(it) }
    }

    // Standard input elements
    private val backButton = SmallTextButton(17f, 4f, MainGame.controller.getText(TextKey.BACK)).apply {
        // Leaving goes straight to the main menu, since every change has already been applied and
        // stored.
        setOnClick { transitionTo(MainGame.menuScreen.mainMenuScreen()) }
    }

    /**
     * Each label sits two units above its checkbox's y (96 vs 94, 70 vs 68, 44 vs 42) and ends at
     * x 54 (14 + 40), just left of the checkbox at 58; wrapping folds longer text inside that
     * 40-unit width.
     */
    private val soundLabel = TextLabel(14f, 96f, 40f, 14f, text = MainGame.controller.getText(TextKey.SOUND), font = MainGame.label48Params).apply {
        setAlignment(Align.right)
        setWrap(true)
    }
    private val musicLabel = TextLabel(14f, 70f, 40f, 14f, text = MainGame.controller.getText(TextKey.MUSIC), font = MainGame.label48Params).apply {
        setAlignment(Align.right)
        setWrap(true)
    }
    private val joystickLabel = TextLabel(14f, 44f, 40f, 14f, text = MainGame.controller.getText(TextKey.JOYSTICK), font = MainGame.label48Params).apply {
        setAlignment(Align.right)
        setWrap(true)
    }

    // --- Immediate Application Logic ---

    /**
     * Generic setting applier.
     */
    private fun applyOption(option: Setting, enabled: Boolean) {
        // The in-memory flag is set before persisting so other code reads the new value at once;
        // the stored key is the enum constant's name, so renaming a Setting constant changes where
        // its value is kept.
        option.enabled = enabled
        // Persist the setting
        MainGame.settings.putBoolean(option.name, enabled)
    }

    private fun applyJoystick(enabled: Boolean) {
        applyOption(Setting.JOYSTICK, enabled)
    }

    private fun applyMusic(enabled: Boolean) {
        applyOption(Setting.MUSIC, enabled)

        // Handle immediate audio control
        if (enabled) {
            // Turning music on attaches the menu music to this screen's UI group; the ?. call does
            // nothing in either branch when menuMusic is null.
            MainGame.menuMusic?.addToGroup(groupUI)
        } else {
            MainGame.menuMusic?.stop()
        }
    }

    private fun applySound(enabled: Boolean) {
        applyOption(Setting.SOUND, enabled)

        // Mute or unmute every sound effect
        if (enabled) {
            // The same fifteen effects appear in both branches, so an effect added to only one
            // list would keep its old mute state after the other toggle.
            MainGame.buttonSound?.unmute()
            MainGame.buttonAlternativeSound?.unmute()
            MainGame.buttonArrowSound?.unmute()
            MainGame.cardDisappearSound?.unmute()
            MainGame.cardAppearSound?.unmute()
            MainGame.downgradeSound?.unmute()
            MainGame.lootBoxOpenSound?.unmute()
            MainGame.lootClassSound?.unmute()
            MainGame.lootCoinsSound?.unmute()
            MainGame.lootEvolutionSound?.unmute()
            MainGame.lootUpgradeByChoiceSound?.unmute()
            MainGame.playerLaunchSound?.unmute()
            MainGame.switchOffSound?.unmute()
            MainGame.upgradeSound?.unmute()
            MainGame.switchOnSound?.unmute()
        } else {
            MainGame.buttonSound?.mute()
            MainGame.buttonAlternativeSound?.mute()
            MainGame.buttonArrowSound?.mute()
            MainGame.cardDisappearSound?.mute()
            MainGame.cardAppearSound?.mute()
            MainGame.downgradeSound?.mute()
            MainGame.lootBoxOpenSound?.mute()
            MainGame.lootClassSound?.mute()
            MainGame.lootCoinsSound?.mute()
            MainGame.lootEvolutionSound?.mute()
            MainGame.lootUpgradeByChoiceSound?.mute()
            MainGame.playerLaunchSound?.mute()
            MainGame.switchOffSound?.mute()
            MainGame.upgradeSound?.mute()
            MainGame.switchOnSound?.mute()
        }
    }


    /**
     * The toggles and frame go only into the UI group and the labels only into the text group,
     * while the back button goes into both for its graphic and its caption.
     */
    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frame.addToGroup(groupUI)
        soundToggle.addToGroup(groupUI)
        musicToggle.addToGroup(groupUI)
        joystickToggle.addToGroup(groupUI)
        backButton.addToGroups(groupUI, groupText)
        soundLabel.addToGroup(groupText)
        musicLabel.addToGroup(groupText)
        joystickLabel.addToGroup(groupText)
    }

    /**
     * Detaches every widget, then returns whatever the base dispose returns.
     */
    override fun dispose(): Boolean {
        frame.remove()
        soundToggle.remove()
        musicToggle.remove()
        joystickToggle.remove()
        backButton.remove()
        soundLabel.remove()
        musicLabel.remove()
        joystickLabel.remove()
        // Every widget is removed here before the base class is disposed.
        return super.dispose()
    }
}
