/*
 * Reverses the shine. Over 70 steps it slides from x 0 to -90 while shrinking from scale 1 to 0
 * around its bottom edge. It uses the same quarter-size bounds at height 66 as LootBoxShine.
 */
package app.ui.lootbox

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.utils.Align

class LootBoxShineOut(private val texture: TextureRegion) : TimedAction(40f) {
    private val slideTween = Tween(0f, -90f, Interpolation.smooth)
    private val scaleTween = Tween(1f, 0f, Interpolation.smooth)

    init {
        setDuration(70)
        setBounds(0f, 66f, texture.regionWidth / 4f, texture.regionHeight / 4f)
        setOrigin(Align.bottom)
    }
    override fun applyInterpolation() {
        // The x value moves from 0 toward -90.
        x = slideTween.interpolate(progress)
        setScale(scaleTween.interpolate(progress))
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    }
}
