package ui.label

import app.font.SpriteScaler
import com.badlogic.gdx.graphics.g2d.BitmapFont

/**
 * Holds a font of the given pixel size, made by [scaler] with the border it has at that moment.
 */
class FontHolder(scaler: SpriteScaler, size: Int) {
    val font: BitmapFont = scaler.generate(size)
}
