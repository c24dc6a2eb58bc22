package app.world

import game.screens.MainGame
import h1.Batch
import k1.Vector2
import n1.Actor
import n1.Group

class SceneryActor(tile: Vector2, index: Int): Actor() {
  private val region = MainGame.atlasStage.findRegion("scenery", index)
  private val bounds = Vector2()

  init {
    val tileWidth = MainGame.stageScreen.map.getTileWidth()
    val tileHeight = MainGame.stageScreen.map.getTileHeight()
    setSize(region.regionWidth.toFloat(), region.regionHeight.toFloat())
    setOrigin(width / 2, height / 2)
    // Random offset inside the tile keeps the sprite within it; a sprite wider than the tile gives
    // a negative range.
    x = tile.x * tileWidth + k1.e_2.j(0f, tileWidth - width)
    y = tile.y * tileHeight + k1.e_2.j(0f, tileHeight - height)
    // centre point used to skip drawing outside the view
    bounds.set(x + originX, y + originY)
  }

  override fun draw(batch: Batch, parentAlpha: Float) {
    if(!MainGame.context.isOutsideView(bounds, originX, originY)) batch.draw(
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
