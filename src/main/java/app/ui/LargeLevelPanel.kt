/*
 * A level panel fixed at (25, 66) with a scale factor of 720. Its labels go onto the menu screen's
 * text stage, which must exist when the panel is built.
 */
package app.ui

import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion

class LargeLevelPanel(
    texture: TextureRegion,
    textureImage: TextureRegion,
    textArray: Array<String>,
    level: Int,
    frameCount: Int
) : LevelPanel(25f, 66f, texture, textureImage, textArray, MainGame.menuScreen.textStage, level, frameCount, 720f) {

    /**
     * Defaults to level 0 and frame count 1.
     */
    constructor(
        texture: TextureRegion,
        textureImage: TextureRegion,
        textArray: Array<String>
    ) : this(texture, textureImage, textArray, 0, 1)
}
