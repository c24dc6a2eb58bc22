package ui.label

import app.font.FontMaker
import com.badlogic.gdx.graphics.g2d.BitmapFont

/**
 * Holds a font of the given pixel size, made by [maker] with the border it has at that moment.
 */
class FontHolder(maker: FontMaker, size: Int) {
    /**
     * Made once here, so it keeps the border the maker had at construction.
     */
    val font: BitmapFont = maker.generate(size)
}
