package app.ui2

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane
import com.badlogic.gdx.scenes.scene2d.ui.Table
import scroll.ScrollTick

open class Scrollbar(
    private val scrollWidth: Float,
    private val scrollHeight: Float,
    private val stepWidth: Float,
    private val stepHeight: Float,
    private val vertical: Boolean
): Table() {
    private var content = Table()
    private var slider = ScrollPane(content)
    /**
     * Setting the scroll position on the current pane only; rebuild replaces the pane, so calls
     * made before rebuild are lost.
     */
    fun setSliderPosition(target: Float) {
        slider.scrollY = target
    }
    /**
     * Each call creates a new pane around the same content table and adds another cell to this
     * table.
     */
    open fun rebuild() {
        slider = ScrollPane(content)
        slider.setFlingTime(0f)
        slider.setScrollingDisabled(!vertical, vertical)
        slider.setSmoothScrolling(false)
        slider.setOverscroll(false, false)
        slider.layout()
        add(slider).width(scrollWidth).height(scrollHeight)
    }
    fun addContentTo(group: Group) {
        content.add(group)
    }
    fun isAtStart(): Boolean { return slider.visualScrollPercentX == 0f && slider.visualScrollPercentY == 0f }
    fun rebuildAndAddTo(group: Group) { rebuild(); group.addActor(this) }
    fun createContentGroup(): Group {
        return Group().apply {
            setSize(stepWidth, stepHeight)
            setTransform(false)
        }
    }
    /**
     * Scroll position plus half the leftover space, e.g. 200 wide with 50-wide steps at scroll 100
     * gives 100 + 75 = 175.
     */
    fun getCenteredOffset(): Float {
        val p = if (vertical) getSliderX() else getSliderY()
        val s = if (vertical) scrollWidth else scrollHeight
        val ss = if (vertical) stepWidth else stepHeight
        return p + (s - ss) / 2
    }
    fun getSliderX(): Float { return slider.scrollX }
    fun getSliderY(): Float { return slider.scrollY }
    fun isVertical(): Boolean { return vertical }
    /**
     * The offset is the step index times the step size plus the content's own offset along the
     * scroll axis.
     */
    fun addTickAt(i: Int, group: Group) {
        val offset = if (vertical) {
            i * stepWidth + content.padLeft
        } else {
            i * stepHeight + content.padTop
        }
        ScrollTick(this, offset).addToGroup(group)
    }
    fun moveSlider(amount: Float) {
        if (vertical) slider.scrollTo(amount, 0f, stepWidth, stepHeight, true, false)
        else slider.scrollTo(0f, amount, stepWidth, stepHeight, false, true)
    }
    open fun setContentHeight(height: Float) {
        content.padLeft(height)
    }
    fun setSliderOffset(f: Float) {
        slider.scrollX = f
    }
    /**
     * The given point is treated as the centre, so half the scroll size is added to each
     * coordinate.
     */
    override fun setPosition(x: Float, y: Float) {
        super.setPosition(x + scrollWidth / 2f, y + scrollHeight / 2f)
    }
    override fun remove(): Boolean {
        clear()
        slider.clear()
        return super.remove()
    }

    /**
     * Takes the bar off the stage (the removal the views call when they close).
     */
    fun dispose(): Boolean = remove()
}
