/*
 * Pairs an outer Scrollbar with an inner one that is built, positioned, padded and scrolled at
 * TextLabel.SCALE times the outer values, so that content in a scaled text group follows the outer
 * bar. addToGroups puts the outer bar in the UI group and the inner bar in the text group. On each
 * act the outer scroll offset on the active axis is copied into an Int, and the observable
 * delegate pushes it to the inner bar only when it changes.
 */
package app.ui2

import com.badlogic.gdx.scenes.scene2d.Group
import kotlin.properties.Delegates
import ui.label.TextLabel

class ScaledScrollbar(
    scrollWidth: Float,
    scrollHeight: Float,
    stepWidth: Float,
    stepHeight: Float,
    horizontal: Boolean
): Scrollbar(scrollWidth, scrollHeight, stepWidth, stepHeight, horizontal) {
    /**
     * Every size is multiplied by the scale, so the inner pane covers the same area in scaled
     * coordinates.
     */
    private val innerScrollbar = Scrollbar(scrollWidth * TextLabel.SCALE, scrollHeight * TextLabel.SCALE, stepWidth * TextLabel.SCALE, stepHeight * TextLabel.SCALE, horizontal)
    // Mirrors this scrollbar's position onto the inner scrollbar at 8x scale whenever it changes
    private var scroll by Delegates.observable(0) { _, oldValue, newValue -> if (newValue != oldValue) mirrorScroll() }
    private fun mirrorScroll() { if (isHorizontal()) innerScrollbar.setScrollX(scroll * TextLabel.SCALE) else innerScrollbar.setScrollY(scroll * TextLabel.SCALE) }
    override fun rebuild() {
        super.rebuild()
        innerScrollbar.rebuild()
    }
    fun addInnerContentTo(group: Group) { innerScrollbar.addContentTo(group) }
    fun addToGroups(groupUI: Group, groupText: Group) {
        // The inherited rebuildAndAddTo calls the overridden rebuild, so both panes are rebuilt
        // before the outer bar joins groupUI.
        super.rebuildAndAddTo(groupUI)
        groupText.addActor(innerScrollbar)
    }
    fun createInnerContentGroup(): Group { return innerScrollbar.createContentGroup() }
    override fun act(delta: Float) {
        super.act(delta)
        // The value is truncated toward zero, so a scroll of 12.7 mirrors as 12 × SCALE, and
        // moving from 12.2 to 12.9 sends nothing.
        scroll = (if (isHorizontal()) getScrollX() else getScrollY()).toInt()
    }
    override fun setContentPadLeft(pad: Float) {
        super.setContentPadLeft(pad)
        innerScrollbar.setContentPadLeft(pad * TextLabel.SCALE)
    }
    override fun setPosition(x: Float, y: Float) {
        super.setPosition(x, y)
        // The parent adds half the scroll size, and the inner bar adds half its scaled size, so
        // its centre lands at exactly SCALE times the outer centre.
        innerScrollbar.setPosition(x * TextLabel.SCALE, y * TextLabel.SCALE)
    }
    override fun remove(): Boolean {
        // The inner bar lives in another group, so it has to be taken off on its own.
        innerScrollbar.remove()
        return super.remove()
    }
}
