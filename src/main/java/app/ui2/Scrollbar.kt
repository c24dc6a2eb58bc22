/*
 * Wraps a content Table in a ScrollPane that scrolls on one axis, chosen by horizontal, and sizes
 * the pane to scrollWidth by scrollHeight. rebuild builds the pane and adds it as a cell, so it
 * comes before layout. Content is made of groups sized to one step each. The offset helpers turn
 * step indices and the scroll position into content coordinates for ticks and centring.
 */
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
    private val horizontal: Boolean
): Table() {
    private var content = Table()
    /**
     * Each rebuild replaces this pane, so scroll values set before rebuild are lost with it.
     */
    private var pane = ScrollPane(content)
    fun setScrollY(target: Float) {
        pane.scrollY = target
    }
    open fun rebuild() {
        pane = ScrollPane(content)
        pane.setFlingTime(0f)
        // Arguments are (disableX, disableY), so a horizontal bar can scroll only in X and a
        // vertical bar only in Y.
        pane.setScrollingDisabled(!horizontal, horizontal)
        pane.setSmoothScrolling(false)
        pane.setOverscroll(false, false)
        pane.layout()
        add(pane).width(scrollWidth).height(scrollHeight)
    }
    fun addContentTo(group: Group) {
        content.add(group)
    }
    fun isAtStart(): Boolean { return pane.visualScrollPercentX == 0f && pane.visualScrollPercentY == 0f }
    fun rebuildAndAddTo(group: Group) { rebuild(); group.addActor(this) }
    fun createContentGroup(): Group {
        return Group().apply {
            setSize(stepWidth, stepHeight)
            setTransform(false)
        }
    }
    /**
     * The result is the scroll offset plus the margin that centres one step in the view. For
     * example, vertical with scroll 100, height 300 and step 60 gives 100 + 120 = 220.
     */
    fun getCenteredOffset(): Float {
        val scroll = if (horizontal) getScrollX() else getScrollY()
        val size = if (horizontal) scrollWidth else scrollHeight
        val step = if (horizontal) stepWidth else stepHeight
        return scroll + (size - step) / 2
    }
    fun getScrollX(): Float { return pane.scrollX }
    fun getScrollY(): Float { return pane.scrollY }
    fun isHorizontal(): Boolean { return horizontal }
    /**
     * Step 3 with stepWidth 50 and padLeft 10 gives an offset of 160.
     */
    fun addTickAt(step: Int, group: Group) {
        val offset = if (horizontal) {
            step * stepWidth + content.padLeft
        } else {
            step * stepHeight + content.padTop
        }
        ScrollTick(this, offset).addToGroup(group)
    }
    fun scrollTo(amount: Float) {
        // Scrolls to a step-sized rectangle, centred only along the active axis.
        if (horizontal) pane.scrollTo(amount, 0f, stepWidth, stepHeight, true, false)
        else pane.scrollTo(0f, amount, stepWidth, stepHeight, false, true)
    }
    open fun setContentPadLeft(pad: Float) {
        content.padLeft(pad)
    }
    fun setScrollX(offset: Float) {
        pane.scrollX = offset
    }
    override fun setPosition(x: Float, y: Float) {
        // The given point is treated as the lower-left corner, so (0, 0) with a 200×100 bar places
        // the actor at (100, 50).
        super.setPosition(x + scrollWidth / 2f, y + scrollHeight / 2f)
    }
    override fun remove(): Boolean {
        // Clears the cells and the pane's children before detaching.
        clear()
        pane.clear()
        return super.remove()
    }

    /**
     * Takes the bar off the stage (the removal the views call when they close).
     */
    fun dispose(): Boolean = remove()
}
