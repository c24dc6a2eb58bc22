/*
 * An image or untextured touch area built on BaseButton, with no behaviour of its own.
 */
package app.ui

import audio.SoundEffect
import com.badlogic.gdx.graphics.g2d.TextureRegion

class SimpleImage : BaseButton {
    constructor(x: Float, y: Float, width: Float, height: Float, sound: SoundEffect?) : this(x, y, null, sound) {
        // With no texture, this size alone defines the touch area.
        setSize(width, height)
    }
    constructor(x: Float, y: Float, region: TextureRegion?, sound: SoundEffect?) : super(x, y, region, sound)
    constructor(x: Float, y: Float, texture: TextureRegion) : this(x, y, texture, null)
}
