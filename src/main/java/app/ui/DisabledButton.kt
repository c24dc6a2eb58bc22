/*
 * An AtlasButton with no sound that also takes a disabled image from path plus "_disabled".
 */
package app.ui

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable

class DisabledButton(x: Float, y: Float, atlas: TextureAtlas, path: String) : AtlasButton(x, y, atlas, path) {
    init {
        style.disabled = TextureRegionDrawable(atlas.findRegion("${path}_disabled"))
    }
}
