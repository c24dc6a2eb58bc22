/*
 * A level panel with 11 frames on the stage screen's text stage, plus a reflection effect 2 units
 * in from its corner. The effect starts when the panel is added to a group, hides while selected
 * and is removed with the panel.
 */
package app.ui

import app.cardanimation.ReflectionEffect
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group

class LevelPanelWithStars(
    x: Float,
    y: Float,
    texture: TextureRegion,
    textureImage: TextureRegion,
    textArray: Array<String>,
    level: Int,
    scaleFactor: Float
) : LevelPanel(x, y, texture, textureImage, textArray, MainGame.stageScreen.textStage, level, 11, scaleFactor) {

    val stars = ReflectionEffect(x + 2f, y + 2f)

    constructor(
        x: Float,
        y: Float,
        texture: TextureRegion,
        textureImage: TextureRegion,
        scaleFactor: Float
    ) : this(x, y, texture, textureImage, Array(4) { "" }, 10, scaleFactor) {
        // Builds a panel with four empty texts and level 10, hiding icon and effect. A later
        // setSelected(false) makes the effect visible again.
        icon.isVisible = false
        stars.isVisible = false
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        // The effect starts only after the panel and its labels have been added.
        stars.start()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        stars.isVisible = !selected
    }

    override fun remove(): Boolean {
        stars.remove()
        return super.remove()
    }
}
