/*
 * A randomly placed scenery sprite drawn from the "scenery" atlas region with the given index.
 * init sizes the actor to the region and drops it at a random spot inside its tile cell, keeping
 * it within the cell when the sprite fits. draw skips the sprite whenever the context reports its
 * centre outside the view.
 */
package app.world

import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

class SceneryActor(tile: Vector2, index: Int): Actor() {
  private val region = MainGame.atlasStage.findRegion("scenery", index)
  private val center = Vector2()

  init {
    val tileWidth = MainGame.stageScreen.itemManager.width
    val tileHeight = MainGame.stageScreen.itemManager.height
    setSize(region.regionWidth.toFloat(), region.regionHeight.toFloat())
    setOrigin(width / 2, height / 2)
    // For example, with tile x 2, tile width 64 and a sprite 16 wide, x falls between 128 and 176.
    x = tile.x * tileWidth + MathUtils.random(0f, tileWidth - width)
    y = tile.y * tileHeight + MathUtils.random(0f, tileHeight - height)
    // centre point used to skip drawing outside the view
    center.set(x + originX, y + originY)
  }

  override fun draw(batch: Batch, parentAlpha: Float) {
    // center is fixed in init, so culling uses the spawn position even if the actor is moved
    // later.
    if(!MainGame.context.isOutsideView(center, originX, originY)) batch.draw(
        region,
        x,
        y,
        originX,
        originY,
        width,
        height,
        scaleX,
        scaleY,
        rotation
    )
  }

  fun addTo(group: Group) {
    group.addActor(this)
  }
}
