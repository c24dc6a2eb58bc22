package app.ui

import app.progression.Setting
import app.ui.upgrade.TextureFrameActor
import game.screens.MainGame
import n1.Group

/**
 * Ad icon sits 4 units left of and below the button and moves down 4 more while pressed.
 */
class AdButton(x: Float, y: Float, text: String) : DefaultTextButton(x, y, text) {
    private val adIcon = TextureFrameActor(x + 4f, y - 4f, 10, MainGame.atlasUIGeneral.f("icon_ad"))

    init {
        // VIP players see no ad icon.
        if (Setting.VIP.enabled) adIcon.t0(false)
    }

    override fun onPressed() {
        super.onPressed()
        adIcon.w0(N() - 8f)
    }

    override fun onReleased() {
        super.onReleased()
        adIcon.w0(N() - 4f)
    }

    override fun addToGroups(groupUI: Group, groupText: Group) {
        super.addToGroups(groupUI, groupText)
        adIcon.addToGroup(groupUI)
    }

    override fun Z(): Boolean {
        adIcon.Z()
        return super.Z()
    }

    override fun t0(value: Boolean) {
        super.t0(value)
        adIcon.t0(value)
    }

    override fun v0(value: Float) {
        super.v0(value)
        adIcon.v0(value + 4f)
    }
}
