/*
 * A two-state checkbox on an atlas button. It adds checked and checked-down drawables beside the
 * "checkbox" regions and starts in the given state. Each change goes to a callback, followed by a
 * switch-on or switch-off sound for the new state.
 */
package app.ui

import game.screens.MainGame
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable

class CheckBox(x: Float, y: Float, isOn: Boolean) : AtlasButton(
    x = x,
    y = y,
    atlas = MainGame.atlasUIMenu,
    path = "checkbox",
    sound = MainGame.buttonSound
) {

    init {
        // Region names come from the base path plus a suffix, for example "checkbox_checked".
        style.checked = TextureRegionDrawable(atlas.findRegion(path + "_" + "checked"))
        style.checkedDown = TextureRegionDrawable(MainGame.atlasUIMenu.findRegion(path + "_" + "checked_down"))
        // No ChangeListener exists yet, so setting the starting state fires no callback or sound.
        isChecked = isOn
    }

    fun setOnChanged(onChanged: (Boolean) -> Unit) {
        addListener(CheckBoxListener(onChanged, this))
        // The empty click adds BaseButton's press visuals and sound; Button's own click handling
        // does the toggling and fires the ChangeEvent.
        setOnClick {}
    }

    class CheckBoxListener(
        private val onChanged: (Boolean) -> Unit,
        private val checkBox: CheckBox,
    ) : ChangeListener() {

        override fun changed(event: ChangeListener.ChangeEvent, actor: Actor) {
            onChanged(checkBox.isChecked)
            (if (checkBox.isChecked) MainGame.switchOnSound else MainGame.switchOffSound)?.play()
        }
    }
}
