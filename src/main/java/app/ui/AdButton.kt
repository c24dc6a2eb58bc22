/*
 * Adds an ad icon to a text button and keeps it in step with the button. The icon joins the UI
 * group when the button does and leaves the stage with it. It follows horizontal moves and stays
 * hidden while the VIP setting is enabled. Press and release move only the icon, after the
 * superclass has handled its own visuals.
 */
package app.ui

import app.progression.Setting
import app.ui.upgrade.TextureFrameActor
import game.screens.MainGame
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align

/**
 * Ad icon sits 4 units right of and below the button's corner and moves down 4 more while pressed.
 */
class AdButton(x: Float, y: Float, text: String) : DefaultTextButton(x, y, text) {
    private val adIcon = TextureFrameActor(x + 4f, y - 4f, Align.topLeft, MainGame.atlasUIGeneral.findRegion("icon_ad"))

    init {
        // The VIP flag is read here and again in setVisible only, so a change to the setting shows
        // on the icon at the next setVisible call.
        if (Setting.VIP.enabled) adIcon.isVisible = false
    }

    override fun onPressed() {
        super.onPressed()
        adIcon.y = y - 8f
    }

    override fun onReleased() {
        super.onReleased()
        adIcon.y = y - 4f
    }

    override fun addToGroups(groupUI: Group, groupText: Group) {
        super.addToGroups(groupUI, groupText)
        adIcon.addToGroup(groupUI)
    }

    override fun remove(): Boolean {
        adIcon.remove()
        return super.remove()
    }

    override fun setVisible(value: Boolean) {
        super.setVisible(value)
        adIcon.isVisible = value && !Setting.VIP.enabled
    }

    override fun setX(value: Float) {
        // Only x is forwarded; the icon's y is set solely by the press and release hooks.
        super.setX(value)
        adIcon.x = value + 4f
    }
}
