package app.font

import app.progression.TextKey
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator
import game.screens.MainGame

/**
 * Makes the game's fonts from the font file the strings name ([TextKey.FONT], in the assets), with
 * the letters, numbers and symbols the strings list. The border set with [setBorder] applies to
 * every font made after it.
 */
class FontMaker {
    /**
     * The generator is opened once and reused for every size.
     */
    private val generator = FreeTypeFontGenerator(Gdx.files.internal(MainGame.controller.getText(TextKey.FONT)))
    private val parameter = FreeTypeFontGenerator.FreeTypeFontParameter().apply {
        // Only these characters get glyphs, so text using any other character has none to draw.
        characters = MainGame.controller.run {
            getText(TextKey.FONT_LETTERS) + getText(TextKey.FONT_NUMBERS) + getText(TextKey.FONT_SYMBOLS)
        }
    }

    fun setBorder(width: Float) {
        parameter.borderWidth = width
    }

    /** A font whose glyphs are [size] pixels high, outlined with the current border. */
    fun generate(size: Int): BitmapFont {
        // Size and border live on one shared parameter, so each font takes the last size and
        // border set.
        parameter.size = size
        return generator.generateFont(parameter)
    }

    /** Frees the generator; the fonts made from it stay usable. */
    fun dispose() {
        generator.dispose()
    }
}
