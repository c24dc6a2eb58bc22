package app.world

import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

/**
 * The ground of a level: the tiled background that fills chunks with pickups, decorated with
 * scenery. Each tile that comes into the 3 by 3 view gets, once and with a [coverage] chance, a
 * [SceneryActor] showing one of the first [sceneryCount] "scenery" regions of the stage atlas.
 */
open class WorldController(
    private val sceneryCount: Int = DESERT_SCENERY,
    private val coverage: Float = DEFAULT_COVERAGE
) : TiledBackground() {

    /**
     * Vector2 hashes by x and y, so each tile is listed once.
     */
    private val decorated = HashSet<Vector2>()

    override fun onViewMoved() {
        for (dx in -1..1) for (dy in -1..1) {
            val tile = Vector2(tileX + dx, tileY + dy)
            // The tile is marked before the roll, so a tile that loses the roll is never tried
            // again.
            if (decorated.add(tile) && MathUtils.randomBoolean(coverage)) {
                // MathUtils.random(int) includes its upper bound, so this picks 0 to sceneryCount
                // - 1. sceneryCount must be at least 1.
                SceneryActor(tile, MathUtils.random(sceneryCount - 1)).addTo(MainGame.stageScreen.backgroundGroup)
            }
        }
    }

    private companion object {
        const val DESERT_SCENERY = 6
        const val DEFAULT_COVERAGE = 0.5f
    }
}
