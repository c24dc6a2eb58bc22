package app.world

import app.pickup.CoinPickup
import app.pickup.CratePickup
import app.pickup.ExperienceSparkPickup
import app.pickup.GemPickup
import app.pickup.PillPickup
import app.pickup.Pickup
import app.progression.PowerUp
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.properties.Delegates

abstract class TiledBackground : Actor() {
    open fun onViewMoved() {}

    private val backgroundRegion: TextureAtlas.AtlasRegion = MainGame.atlasStage.findRegion("background")
    private val scale = 2
    private var active = true
    private val filledChunks = mutableListOf(
        Vector2(-1f, -1f), Vector2(-1f, 0f), Vector2(-1f, 1f),
        Vector2(0f, -1f), Vector2(0f, 0f), Vector2(0f, 1f),
        Vector2(1f, -1f), Vector2(1f, 0f), Vector2(1f, 1f),
    )
    val items: MutableList<Pickup> = mutableListOf()

    /**
     * Only a real change re-positions the view and fires onViewMoved, so repeated identical
     * updates cost nothing.
     */
    var tileX: Float by Delegates.observable(0f) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            setPosition(tileX, tileY)
            onViewMoved()
        }
    }
    var tileY: Float by Delegates.observable(0f) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            setPosition(tileX, tileY)
            onViewMoved()
        }
    }
    var chunkX: Float by Delegates.observable(0f) { _, oldValue, newValue ->
        if (newValue != oldValue) spawnNeighbours()
    }
    var chunkY: Float by Delegates.observable(0f) { _, oldValue, newValue ->
        if (newValue != oldValue) spawnNeighbours()
    }
    /**
     * Initial luck comes from the luck power-up, level times increment.
     */
    private var luck = (PowerUp.LUCK.level * PowerUp.LUCK.increment).roundToInt()

    /**
     * Indexed by tier 0..2 from pickTier; a tier outside that range would throw.
     */
    private val coinFrameCounts: Array<Int> = arrayOf(13, 13, 20)

    fun addToGroup(group: Group) {
        group.addActor(this)
    }

    init {
        // Size is taken from the background region, so width and height below reflect it; the view
        // fields must stay after this block.
        setSize(backgroundRegion.regionWidth.toFloat(), backgroundRegion.regionHeight.toFloat())
    }

    /**
     * Horizontal span is twice the vertical, matching the chunk division in updateChunkFromPlayer.
     */
    private val viewWidth = width * scale * 2f
    private val viewHeight = height * scale

    private fun spawnNeighbours() {
        // Eight surrounding cells are visited; the centre cell is skipped.
        for (x in -1..1) for (y in -1..1) if (!(x == 0 && y == 0)) {
            val neighbor = Vector2(chunkX + x, chunkY + y)
            // Chunks already filled (at first the nine around the start) are skipped, and nothing
            // spawns after disposeAll clears active.
            if (active && neighbor !in filledChunks) spawnRandom(neighbor)
        }
    }

    /** Rolls a tier: 0 for rolls in 0 until [mid], 1 for the next [high] values, 2 otherwise. */
    private fun pickTier(mid: Int, high: Int): Int {
        val roll = roll()
        return when {
            roll in 0 until mid -> 0
            // For example mid 50, high 35: rolls 0..49 give 0, 50..84 give 1, the rest give 2.
            roll in mid until mid + high -> 1
            else -> 2
        }
    }

    private fun spawnCoin(chunk: Vector2) {
        val tier = pickTier(50, 35)
        CoinPickup(chunk, coinFrameCounts[tier], tier).addToWorld()
    }

    private fun spawnCrate(chunk: Vector2) {
        val tier = pickTier(60, 25)
        CratePickup(chunk, tier).addToWorld()
    }

    private fun spawnSpark(chunk: Vector2) {
        val tier = pickTier(65, 25)
        ExperienceSparkPickup(chunk, tier).addToWorld()
    }

    private fun spawnGem(chunk: Vector2) {
        val roll = roll()
        val tier = when {
            // Rolls 0..34 give 0, 35..59 give 1, 60..79 give 2, 80..94 give 3, anything else 4.
            roll !in 35..59 && roll !in 80..94 -> if (roll in 0..34) 0 else if (roll in 60..79) 2 else 4
            roll in 35..59 -> 1
            else -> 3
        }
        GemPickup(chunk, tier).addToWorld()
    }

    /** Picks a pickup type by roll and spawns it at [chunk]. */
    private fun spawnRandom(chunk: Vector2) {
        val roll = roll()
        // Shares of a 0..99 roll: 30 spark, 25 coin, 20 pill, 15 crate, 10 gem.
        when {
            roll in 0..29 -> spawnSpark(chunk)
            roll in 30..54 -> spawnCoin(chunk)
            roll in 55..74 -> spawnPill(chunk)
            roll in 75..89 -> spawnCrate(chunk)
            else -> spawnGem(chunk)
        }
    }

    private fun spawnPill(chunk: Vector2) {
        val tier = pickTier(60, 30)
        PillPickup(chunk, tier).addToWorld()
    }

    /** Spawn roll bounded by [luck] and 99. */
    private fun roll(): Int = MathUtils.random(luck, 99)

    fun getViewWidth(): Float = viewWidth
    fun getViewHeight(): Float = viewHeight
    fun getFilledChunks(): MutableList<Vector2> = filledChunks
    fun getLuck(): Int = luck

    fun updateChunkFromPlayer() {
        val playerPosition = MainGame.stageScreen.player.position
        tileX = floor(playerPosition.x / width)
        tileY = floor(playerPosition.y / height)
        // Chunks are four tiles wide and two tall, so tileX 9 gives chunkX 2.
        chunkX = floor(tileX / (scale * 2f))
        chunkY = floor(tileY / scale)
    }

    fun disposeAll() {
        active = false
        // Iterates the initial size and removes from the end each time, assuming remove() drops the
        // item from items.
        repeat(items.size) { items.last().remove() }
    }

    fun setLuck(value: Int) { luck = value }

    /** Follows the player every frame, which fills the chunks coming near with pickups. */
    override fun act(delta: Float) {
        updateChunkFromPlayer()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        for (x in -1..1) {
            // Draws a 3 by 3 grid of the background around the current cell so edges never show.
            for (y in -1..1) batch.draw(backgroundRegion, width * (this.x + x), height * (this.y + y))
        }
    }
}
