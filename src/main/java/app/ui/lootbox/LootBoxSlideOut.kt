/*
 * Draws the open loot-box texture at twice its size, 40 units up, and slides it from x 16 (where
 * LootBoxSlideIn stops) to -74.
 */
package app.ui.lootbox

import app.actor.effect.TimedAction
import app.game.Tween
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Interpolation
import game.screens.MainGame

class LootBoxSlideOut : TimedAction(40f) {
    private val slideTween = Tween(16f, -74f, Interpolation.smooth)
    private val openRegion = MainGame.atlasUIMenu.findRegion("loot_box_open")

    init {
        setBounds(slideTween.start, 40f, openRegion.regionWidth * 2f, openRegion.regionHeight * 2f)
    }
    override fun applyInterpolation() {
        x = slideTween.interpolate(progress)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(openRegion, x, y, width, height)
    }
}
