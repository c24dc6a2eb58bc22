/*
 * A button whose normal image is the atlas region at path, and whose pressed image is the region
 * at path plus "_down".
 */
package app.ui

import audio.SoundEffect
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable

open class AtlasButton(x: Float, y: Float, val atlas: TextureAtlas, val path: String, sound: SoundEffect? = null) : BaseButton(x, y, atlas.findRegion(path), sound){
    init {
        style.down = TextureRegionDrawable(atlas.findRegion("${path}_down"))
    }
}
