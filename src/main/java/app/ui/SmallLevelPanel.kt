package app.ui

import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * Stage panel with an animation frame count of 10.
 */
class SmallLevelPanel(
    x: Float,
    y: Float,
    texture: TextureRegion,
    textureImage: TextureRegion,
    textArray: Array<String>,
    level: Int,
    scaleFactor: Float
) : LevelPanel(x, y, texture, textureImage, textArray, MainGame.stageScreen.textStage, level, 10, scaleFactor)
