package app.ui

import app.cardanimation.ReflectionEffect
import game.screens.MainGame
import h1.TextureRegion
import n1.Group

class LevelPanelWithStars(
    x: Float,
    y: Float,
    texture: TextureRegion,
    textureImage: TextureRegion,
    textArray: Array<String>,
    level: Int,
    scaleFactor: Float
) : LevelPanel(x, y, texture, textureImage, textArray, MainGame.stageScreen.i(), level, 11, scaleFactor) {

    val stars = ReflectionEffect(x + 2f, y + 2f)

    /**
     * Placeholder panel: four empty texts, level 10, icon and stars hidden.
     */
    constructor(
        x: Float,
        y: Float,
        texture: TextureRegion,
        textureImage: TextureRegion,
        scaleFactor: Float
    ) : this(x, y, texture, textureImage, Array(4) { "" }, 10, scaleFactor) {
        iconImage.t0(false)
        stars.t0(false)
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        // Stars start their effect only once the panel is added to a group.
        stars.D0()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Stars show only while the panel is unselected.
        stars.t0(!selected)
    }

    override fun Z(): Boolean {
        stars.Z()
        return super.Z()
    }
}
