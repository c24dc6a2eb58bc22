package app.ui2

import com.badlogic.gdx.scenes.scene2d.Group
import kotlin.properties.Delegates

class ScaledScrollbar(
    scrollWidth: Float,
    scrollHeight: Float,
    stepWidth: Float,
    stepHeight: Float,
    vertical: Boolean
): Scrollbar(scrollWidth, scrollHeight, stepWidth, stepHeight, vertical) {
    /**
     * This inner scrollbar uses every size multiplied by 8 and mirrors the outer one at that
     * scale.
     */
    private val innerScrollbar = Scrollbar(scrollWidth * 8f, scrollHeight * 8f, stepWidth * 8f, stepHeight * 8f, vertical)
    // Mirrors this scrollbar's position onto the inner scrollbar at 8x scale whenever it changes
    private var scroll by Delegates.observable(0) { _, oldValue, newValue -> if (newValue != oldValue) scroll() }
    private fun scroll() { if (isVertical()) innerScrollbar.setSliderOffset(scroll * 8f) else innerScrollbar.setSliderPosition(scroll * 8f) }
    override fun rebuild() {
        super.rebuild()
        innerScrollbar.rebuild()
    }
    fun addInnerContentTo(group: Group) { innerScrollbar.addContentTo(group) }
    /**
     * Only the outer bar is rebuilt here; the inner bar gets its pane from the rebuild override,
     * which super.rebuildAndAddTo reaches.
     */
    fun addToGroups(groupUI: Group, groupText: Group) {
        super.rebuildAndAddTo(groupUI)
        groupText.addActor(innerScrollbar)
    }
    fun createInnerContentGroup(): Group { return innerScrollbar.createContentGroup() }
    override fun act(delta: Float) {
        super.act(delta)
        scroll = (if (isVertical()) getSliderX() else getSliderY()).toInt()
    }
    override fun setContentHeight(height: Float) {
        super.setContentHeight(height)
        innerScrollbar.setContentHeight(height * 8f)
    }
    override fun setPosition(x: Float, y: Float) {
        super.setPosition(x, y)
        // The position is scaled by 8 before the inner bar applies its own half-size shift, so it
        // stays aligned with the outer bar at 8x.
        innerScrollbar.setPosition(x * 8f, y * 8f)
    }
    override fun remove(): Boolean {
        innerScrollbar.remove()
        return super.remove()
    }
}
