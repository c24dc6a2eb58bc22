/*
 * An atlas button carrying a wrapping text label and an optional icon, both separate actors placed
 * relative to the button. Position, visibility and removal changes on the button are passed on to
 * them. Pressing dims the label and lowers label and icon by 4 units. The label goes into a text
 * group apart from the button and icon, so addToGroups, not addToGroup, shows all three.
 */
package app.ui

import com.badlogic.gdx.graphics.g2d.GlyphLayout
import app.ui.upgrade.TextureFrameActor
import game.screens.MainGame
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import app.font.FontStyle
import ui.label.TextLabel

abstract class LabeledButton(
    x: Float,
    y: Float,
    text: String,
    path: String,
    labelParams: FontStyle
) : AtlasButton(x, y, MainGame.atlasUIGeneral, path, MainGame.buttonSound) {

    /**
     * Raised 4 units and 4 shorter than the button, so its top meets the button's top; pressing
     * drops it to y.
     */
    private val label: TextLabel = TextLabel(x, y + 4f, width, height - 4f, text, labelParams)
    private var icon: TextureFrameActor? = null
    /**
     * Icon position relative to the button's corner, reused on each move, press and release.
     */
    private val iconOffset = Vector2()

    init {
        label.wrap = true
    }

    override fun onPressed() {
        label.color.set(0.8f, 0.8f, 0.8f, 1.0f)
        label.y = y
        // With an offset y of 10 on a button at y 100, the icon sits at 110 released and 106
        // pressed.
        icon?.y = y + iconOffset.y - 4f
    }

    override fun onReleased() {
        label.color.set(1f, 1f, 1f, 1f)
        label.y = y + 4f
        icon?.y = y + iconOffset.y
    }

    fun setIcon(icon: TextureFrameActor) {
        this.icon = icon
        // The icon's current x and y are taken as offsets, so pass relative coordinates. Call it
        // before addToGroups, the only place the icon joins a group.
        iconOffset.set(icon.x, icon.y)
        icon.setPosition(x + icon.x, y + icon.y)
    }

    open fun addToGroups(groupUI: Group, groupText: Group) {
        super.addToGroup(groupUI)
        label.addToGroup(groupText)
        icon?.addToGroup(groupUI)
    }

    fun setIconVisible(visible: Boolean) {
        icon?.isVisible = visible
    }

    fun setIconOffsetX(offsetX: Float) {
        iconOffset.x = offsetX
        icon?.x = x + offsetX
    }

    fun setLabelText(text: String) {
        label.setText(text)
    }

    override fun remove(): Boolean {
        label.remove()
        icon?.remove()
        return super.remove()
    }

    override fun setVisible(value: Boolean) {
        super.setVisible(value)
        label.isVisible = value
        icon?.isVisible = value
    }

    override fun setX(value: Float) {
        super.setX(value)
        label.x = value
        icon?.x = value + iconOffset.x
    }

    override fun setY(value: Float) {
        super.setY(value)
        // Setting y always restores the released 4-unit lift, even during a press.
        label.y = value + 4f
        icon?.y = value + iconOffset.y
    }

    /**
     * Width of the caption's text in UI units, to place an icon beside it.
     */
    fun getTextWidth(): Float = GlyphLayout(label.style.font, label.text).width / TextLabel.SCALE
}
