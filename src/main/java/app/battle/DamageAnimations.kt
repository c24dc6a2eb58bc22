package app.battle

import app.game.SpriteAnimation
import app.progression.Element
import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * The hit-flash variants of one enemy animation, one per element in [Element] order. A hit selects
 * the variant of its element; the enemy then draws that variant's frames while it flashes.
 */
class DamageAnimations(
    normal: SpriteAnimation,
    fire: SpriteAnimation,
    ice: SpriteAnimation,
    electricity: SpriteAnimation,
    poison: SpriteAnimation
) {
    /**
     * Order must match Element's declaration order, since play() indexes by ordinal. An element
     * past the fifth would index past the end.
     */
    private val variants = arrayOf(normal, fire, ice, electricity, poison)

    /** Index of the variant shown, the ordinal of the element of the last hit. */
    var index = 0
        private set

    /** Shows the variant of [element] from now on. */
    fun play(element: Element) {
        index = element.ordinal
    }

    /**
     * Reads any variant by index, whichever one is shown.
     */
    operator fun get(index: Int): SpriteAnimation = variants[index]

    /** Frame [frameIndex] of the variant shown. */
    fun getFrame(frameIndex: Int): TextureRegion = variants[index].getKeyFrameAt(frameIndex)
}
