/*
 * A crate that starts a drop action when created. When removed, it bursts into spinning one-pixel
 * debris, shakes the camera and plays a destroy sound.
 */
package app.ui

import app.anim2.CrateDropAction
import app.anim2.SpinningDebrisActor
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2

class CrateButton(texture: TextureRegion) : BaseButton(20f, 72f, texture) {

    private val tiles = splitTexture()

    private fun splitTexture(): List<TextureRegion> {
        // Splitting into 1×1 tiles in row order gives 625 tiles for a 25×25 region, the count
        // remove reads.
        return texture!!.split(1, 1).flatMap { it.asList() }
    }

    init {
        setSize(width * 2, height * 2)
        CrateDropAction(this).start()
    }

    override fun remove(): Boolean {
        var x = 68f; var y = 122f
        // 25 tiles per row: every 25th tile starts a new row
        for (i in 0..624) {
            // i=0 gives (20, 120), i=24 gives (68, 120) and i=25 wraps to (20, 118), spacing
            // debris 2 units apart over the doubled size.
            if (0 == i % 25) { x -= 48f; y -= 2f } else x += 2f
            val debris = SpinningDebrisActor(tiles[i], Vector2(x, y))
            debris.start()
        }
        MainGame.context.camera.shake(8f)
        MainGame.crateDestroySound?.play()
        return super.remove()
    }
}
