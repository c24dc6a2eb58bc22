package app.ui.upgrade

import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * A frame actor. This is the frames that go around a slot icon that show the rarity of the icon inside.
 */
class TextureFrameActor : TextureActor {

    /**
     * Creates the new instance with a [texture] and an origin [alignment].
     */
    constructor(x: Float, y: Float, alignment: Int, texture: TextureRegion) : this(x, y, texture) {
        // Runs after the other constructor has set scale 0.5, replacing the centred origin with
        // the given alignment.
        setOrigin(alignment)
    }

    constructor(x: Float, y: Float, texture: TextureRegion) : super(x, y, texture) {
        // Frames are drawn at half their texture size.
        setScale(0.5f)
    }
}
