/*
 * Builds the mid-run pause panel: a frame, ten upgrade slots (five weapons on the row at y 85,
 * five passives at y 74), a level label for each slot, resume and give-up buttons and a title. The
 * level texts are worked out once, while the properties initialise, from the stage's weapon and
 * passive lists; nothing here changes them afterwards. addWithText attaches every actor to the UI
 * or text group and starts PauseSlideAction. Resume, and a confirmed give-up, start
 * PauseSlideAction again along with a closing action. remove detaches the same actors before
 * delegating to the superclass.
 */
package app.scene

import app.anim.ClosePanelAction
import app.anim.PauseSlideAction
import app.anim.ViewClosingAction
import app.progression.TextKey
import app.ui.DefaultTextButton
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import app.ui.upgrade.UpgradeSlotActor
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.veltetec.magicball.actors.passive.AbstractPassive
import com.veltetec.magicball.actors.weapon.AbstractWeapon
import game.screens.MainGame
import ui.label.CenterTextLabel
import ui.label.TextLabel

/**
 * The pause panel: a [frame] with the weapon and passive slots ([slots]) and their level
 * labels ([slotLabels]), a "RESUME" [DefaultTextButton] and a small "GIVE UP" [SmallTextButton].
 * Give-up is two-step: the first press shows a [CenterTextLabel] hint, the second closes the panel.
 */
class PauseScene : PausablePanel() {

    /**
     * Set by the first give-up press and never reset in this class, so every later press takes the
     * confirming branch.
     */
    private var confirmingGiveUp = false
    /**
     * These three are declared before slotLabels because Kotlin runs property initialisers in
     * textual order, and the label texts read weapons, passives and levelText.
     */
    private val weapons = MainGame.stageScreen.weapons.all
    private val passives = MainGame.stageScreen.passives.items
    private val levelText = MainGame.controller.getText(TextKey.LEVEL_SHORT)
    /**
     * Each row steps x by 12, from -74 to -26, and reuses indices 0 to 4; isWeapon picks which
     * list a slot reads.
     */
    val slots =
        arrayOf(
            UpgradeSlotActor(-74f, 85f, index = 0, isWeapon = true),
            UpgradeSlotActor(-62f, 85f, index = 1, isWeapon = true),
            UpgradeSlotActor(-50f, 85f, index = 2, isWeapon = true),
            UpgradeSlotActor(-38f, 85f, index = 3, isWeapon = true),
            UpgradeSlotActor(-26f, 85f, index = 4, isWeapon = true),
            UpgradeSlotActor(-74f, 74f, index = 0, isWeapon = false),
            UpgradeSlotActor(-62f, 74f, index = 1, isWeapon = false),
            UpgradeSlotActor(-50f, 74f, index = 2, isWeapon = false),
            UpgradeSlotActor(-38f, 74f, index = 3, isWeapon = false),
            UpgradeSlotActor(-26f, 74f, index = 4, isWeapon = false),
        )
    /**
     * Labels match slots by position: the top five show the weapons and the bottom five the
     * passives.
     */
    val slotLabels =
        arrayOf(
            TextLabel(-74f, 94f, 9f, 6f, weaponLabel(weapons, 0), MainGame.label24Params),
            TextLabel(-62f, 94f, 9f, 6f, weaponLabel(weapons, 1), MainGame.label24Params),
            TextLabel(-50f, 94f, 9f, 6f, weaponLabel(weapons, 2), MainGame.label24Params),
            TextLabel(-38f, 94f, 9f, 6f, weaponLabel(weapons, 3), MainGame.label24Params),
            TextLabel(-26f, 94f, 9f, 6f, weaponLabel(weapons, 4), MainGame.label24Params),
            TextLabel(-74f, 68f, 9f, 6f, passiveLabel(passives, 0), MainGame.label24Params),
            TextLabel(-62f, 68f, 9f, 6f, passiveLabel(passives, 1), MainGame.label24Params),
            TextLabel(-50f, 68f, 9f, 6f, passiveLabel(passives, 2), MainGame.label24Params),
            TextLabel(-38f, 68f, 9f, 6f, passiveLabel(passives, 3), MainGame.label24Params),
            TextLabel(-26f, 68f, 9f, 6f, passiveLabel(passives, 4), MainGame.label24Params),
        )

    val frame: TextureActor =
        TextureActor(-82f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))
    val resumeButton =
        DefaultTextButton(
            -75f,
            36f,
            MainGame.controller.getText(TextKey.RESUME),
        )
    val giveUpButton =
        SmallTextButton(
            -73f,
            4f,
            MainGame.controller.getText(TextKey.GIVE_UP),
        )
    val pauseLabel =
        TextLabel(
            -75f,
            104f,
            60f,
            10f,
            MainGame.controller.getText(TextKey.PAUSE),
            MainGame.label64Params,
        )

    private fun bindResume() {
        resumeButton.setOnClick {
            resumeGame()
        }
    }

    private fun bindGiveUp() {
        giveUpButton.setOnClick {
            confirmGiveUp()
        }
    }

    /**
     * Give-up press. The first shows the tap-to-give-up hint; the second removes the blackout,
     * ends the run as a defeat and closes the panel.
     */
    private fun confirmGiveUp() {
        // Second press: the blackout is removed and the run ends as a defeat before the closing
        // animations start.
        if (confirmingGiveUp) {
            // The blackout is cleared and the run ends as a defeat before either closing animation
            // starts.
            isBlackout = false
            MainGame.stageScreen.player.finishGame(false)
            PauseSlideAction(this).start()
            ClosePanelAction(this, 34f).start()
        } else {
            confirmingGiveUp = true
            // The hint goes to the stage's textGroup, not to the panel's text group, so remove()
            // here never detaches it.
            CenterTextLabel(Vector2(0f, 32f),
                    MainGame.controller.getText(TextKey.TAP_GIVE_UP))
                .addToGroup(MainGame.stageScreen.textGroup)
        }
    }

    /**
     * Gives levelText, a space and the level when index i exists, otherwise an empty string. For
     * example, with two passives, labels 2 to 4 of the bottom row are blank.
     */
    private fun passiveLabel(list: List<AbstractPassive>, i: Int): String =
        if (list.size > i) {
            "$levelText ${list[i].level}"
        } else {
            ""
        }

    /**
     * Same rule for the weapon row: with three weapons, only labels 0 to 2 of the top row show a
     * level.
     */
    private fun weaponLabel(list: List<AbstractWeapon>, i: Int): String =
        if (list.size > i) {
            "$levelText ${list[i].level}"
        } else {
            ""
        }

    /**
     * This block comes after the button properties in textual order, so both buttons already exist
     * when the click handlers are bound.
     */
    init {
        bindResume()
        bindGiveUp()
    }

    /** Play the row wave and close the panel. */
    private fun resumeGame() {
        // Uses the same 34f as the give-up path, but closes with ViewClosingAction instead of
        // ClosePanelAction and leaves the blackout and the run untouched.
        PauseSlideAction(this).start()
        ViewClosingAction(this, 34f).start()
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        with (frame) {
            addToGroup(groupUI)
        }

        for (slot in slots) {
            with (slot) {
                addToGroup(groupUI)
            }
        }

        for (label in slotLabels) {
            with (label) {
                addToGroup(groupText)
            }
        }
        // The text buttons take both groups, unlike the single-group actors above them.
        resumeButton.addToGroups(groupUI, groupText)
        giveUpButton.addToGroups(groupUI, groupText)
        with (pauseLabel) {
            addToGroup(groupText)
        }
        // The same slide that plays when the panel closes also runs when it is added.
        PauseSlideAction(this).start()
    }

    override fun remove(): Boolean {
        with (frame) {
            remove()
        }

        for (slot in slots) {
            with (slot) {
                remove()
            }
        }

        for (label in slotLabels) {
            with (label) {
                remove()
            }
        }
        with (resumeButton) {
            remove()
        }
        with (giveUpButton) {
            remove()
        }
        with (pauseLabel) {
            remove()
        }

        // Child actors are detached first and the panel itself last.
        return super.remove()
    }
}
