package app.ui

import app.ui.upgrade.TextureFrameActor
import game.screens.MainGame
import k1.Vector2
import n1.Group
import ui.font.FontStyle
import ui.label.TextLabel

/**
 * Label sits 4 units above the bottom edge and drops by 4 while pressed, giving a pushed-in look.
 */
abstract class LabeledButton(
    x: Float,
    y: Float,
    text: String,
    path: String,
    labelParams: FontStyle
) : AtlasButton(x, y, MainGame.atlasUIGeneral, path, MainGame.buttonClickSound) {

    private val label: TextLabel = TextLabel(x, y + 4f, K(), A() - 4f, text, labelParams)
    private var icon: TextureFrameActor? = null
    private val iconOffset = Vector2()

    init {
        label.I0(true)
    }

    override fun onPressed() {
        // Darkens the label to 80% grey while held.
        label.y().h(0.8f, 0.8f, 0.8f, 1.0f)
        label.w0(N())
        icon?.w0(N() + iconOffset.d - 4f)
    }

    override fun onReleased() {
        label.y().h(1f, 1f, 1f, 1f)
        label.w0(N() + 4f)
        icon?.w0(N() + iconOffset.d)
    }

    /**
     * The icon's own position is kept as an offset from the button, so later moves carry it along.
     */
    fun setIcon(icon: TextureFrameActor) {
        this.icon = icon
        iconOffset.k(icon.L(), icon.N())
        this.icon!!.k0(L() + icon.L(), N() + icon.N())
    }

    /**
     * Label goes into a separate text group, letting text draw apart from the button art.
     */
    open fun addToGroups(groupUI: Group, groupText: Group) {
        super.addToGroup(groupUI)
        label.addToGroup(groupText)
        icon?.addToGroup(groupUI)
    }

    fun setIconVisible(visible: Boolean) {
        icon?.t0(visible)
    }

    /**
     * Only horizontal offset changes; the stored value is reused by later moves.
     */
    fun setIconOffsetX(offsetX: Float) {
        iconOffset.c = offsetX
        icon?.v0(L() + offsetX)
    }

    fun setLabelText(text: String) {
        label.G0(text)
    }

    override fun Z(): Boolean {
        label.Z()
        icon?.Z()
        return super.Z()
    }

    override fun t0(value: Boolean) {
        super.t0(value)
        label.t0(value)
        icon?.t0(value)
    }

    override fun v0(value: Float) {
        super.v0(value)
        label.v0(value)
        icon?.v0(value + iconOffset.c)
    }

    override fun w0(value: Float) {
        super.w0(value)
        label.w0(value + 4f)
        icon?.w0(value + iconOffset.d)
    }
}
