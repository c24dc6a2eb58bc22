/*
 * Slides a small panel shut, swaps in an element's image and texts, then flies it open again. The
 * layout is captured at construction, before any shrinking, so the reopening fly restores the
 * original size and position.
 */
package app.cardanimation

import app.progression.Element
import app.ui.SmallLevelPanel
import com.badlogic.gdx.graphics.g2d.TextureRegion

class ElementCardAnimation
    (private val card: SmallLevelPanel, private val element: Element, private val image: TextureRegion, private val textArray: Array<String>, private val playSound: Boolean) : AbstractCardSlideAnimation(card, playSound) {
    private val cardCenterX = card.x + card.width / 2
    private val cardX = card.x

    private val iconCenterX = card.icon.x + card.icon.width / 2
    private val iconX = card.icon.x

    private val cardWidth = card.width
    private val iconWidth = card.icon.width

    override fun remove(): Boolean {
        // textArray must hold at least four entries, or this throws.
        card.setContent(image, element.ordinal, textArray[0], textArray[1], textArray[2], textArray[3])
        CardFlyOutAnimation(card, cardCenterX, cardX, iconCenterX, iconX, cardWidth, iconWidth, playSound).start()
        return super.remove()
    }


}
