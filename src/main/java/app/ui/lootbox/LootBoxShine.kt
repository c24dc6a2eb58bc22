/*
 * Grows a shine texture from scale 0 to 1 around its bottom edge over a 70-step timed action. act
 * only forwards once runAfterDelay allows it. The given TextureActor is prepared with the same
 * texture and size but stays hidden until this effect is removed, when it takes over.
 */
package app.ui.lootbox

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.upgrade.TextureActor
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.utils.Align

class LootBoxShine(
        private val texture: TextureRegion,
        private val shine: TextureActor
) : TimedAction(40f) {
    private val tween = Tween(0f, 1f, Interpolation.smooth)

    init {
        setDuration(70)
        setScale(0f)
        // The shine is shown at a quarter of the texture's pixel size, 66 units up.
        setBounds(0f, 66f, texture.regionWidth / 4f, texture.regionHeight / 4f)
        setOrigin(Align.bottom)
        shine.setTexture(texture)
        shine.setSize(width, height)
    }
    override fun applyInterpolation() {
        setScale(tween.interpolate(progress))
    }

    override fun remove(): Boolean {
        // The static copy is revealed at removal so the shine stays on screen after the animation
        // ends.
        shine.isVisible = true
        return super.remove()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(texture, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    }

    override fun act(delta: Float) { runAfterDelay { super.act(delta) } }
}
