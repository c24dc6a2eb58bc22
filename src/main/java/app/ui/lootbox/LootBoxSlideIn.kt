/*
 * Slides the loot-box image from x 106 to 16 over 20 steps, showing the closed texture. The image
 * is marked as animating until this action is removed.
 */
package app.ui.lootbox

import app.actor.effect.TimedAction
import app.game.Tween
import app.ui.SimpleImage
import com.badlogic.gdx.math.Interpolation
import game.screens.MainGame

class LootBoxSlideIn(private val lootBox: SimpleImage) : TimedAction(40f) {
    private val slideTween = Tween(106f, 16f, Interpolation.smooth)

    init {
        setDuration(20)
        // The image is shown at the start position as soon as this is built, even while act is
        // still held back by runAfterDelay.
        lootBox.isVisible = true
        lootBox.setAnimating(true)
        lootBox.x = slideTween.start
        lootBox.setTexture(MainGame.atlasUIMenu.findRegion("loot_box_close"))
    }
    override fun applyInterpolation() {
        lootBox.x = slideTween.interpolate(progress)
    }

    override fun remove(): Boolean {
        lootBox.setAnimating(false)
        return super.remove()
    }

    override fun act(delta: Float) { runAfterDelay { super.act(delta) } }
}
