package app.ui.upgrade

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align

/**
 * Base texture actor. Simply puts a texture on the screen.
 */
open class TextureActor(
    x: Float, y: Float, val texture: TextureRegion
) : Image(texture) {

    constructor(texture: TextureRegion) : this(0f, 0f, texture)

    init {
        // Bounds come from the region's pixel size, so the actor is drawn at 1:1 scale.
        setBounds(x, y, texture.regionWidth.toFloat(), texture.regionHeight.toFloat())
        setOrigin(Align.center)
        // Disabled touch keeps pure decoration from taking input meant for actors beneath it.
        touchable = Touchable.disabled
    }

    /**
     * Add this texture actor to the given [group].
     */
    fun addToGroup(group: Group) {
        group.addActor(this)
    }

    /**
     * Set a new texture to this actor.
     */
    fun setTexture(texture: TextureRegion) {
        // Size is reset to the new region's dimensions; scale and origin are kept as they were.
        drawable = TextureRegionDrawable(texture)
        setSize(texture.regionWidth.toFloat(), texture.regionHeight.toFloat())
    }

    /**
     * Move this texture by the given [dx] and [dy].
     */
    fun shiftBy(dx: Float, dy: Float) {
        setPosition(x + dx, y + dy)
    }

    /**
     * Takes this widget off the stage (the removal the views call when they close).
     */
    fun dispose(): Boolean = remove()
}
