package scroll

import app.ui2.Scrollbar
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame

/**
 * The tick that marks one step of a scrollbar as taken (the claimed day). It sits [offset] along
 * the scroll axis from the start of the content, drawn at half its region size like the other
 * tick images, and follows the content as the bar scrolls.
 */
class ScrollTick(private val scrollbar: Scrollbar, private val offset: Float) : Actor() {
    private val region = MainGame.atlasUIGeneral.findRegion("button_accept")

    init {
        setSize(region.regionWidth / 2f, region.regionHeight / 2f)
    }

    override fun act(delta: Float) {
        super.act(delta)
        // Until the bar has its pane there is nothing to place against. draw skips it too.
        if (!scrollbar.hasChildren()) return
        // The scrolling pane is the bar's only child; its corner is where the content starts.
        val pane = scrollbar.children.first()
        val left = scrollbar.x + pane.x
        val bottom = scrollbar.y + pane.y
        if (scrollbar.isHorizontal()) {
            // A horizontal bar scrolls sideways (its pane has y scrolling disabled).
            setPosition(left + offset - scrollbar.getScrollX(), bottom)
        } else {
            // Vertical content starts at the pane's top, so the tick's top edge sits offset below
            // it. Pane height 100, offset 20, tick height 10 and scrollY 0 put it at bottom + 70.
            setPosition(left, bottom + pane.height - offset - height + scrollbar.getScrollY())
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (scrollbar.hasChildren()) batch.draw(region, x, y, width, height)
    }

    fun addToGroup(group: Group) {
        group.addActor(this)
    }
}
