/*
 * Points a compass needle at the nearest item in the player's chunk or the eight chunks around it.
 * Each frame act() copies the item count and current chunk into observable properties. A change in
 * any of them reruns searchTarget(), and a change in item count first clears the target so a new
 * one is picked. updateDirection() then turns the needle toward the target, and equip() places the
 * actor in uiGroup rather than stuffGroup.
 */
package com.veltetec.magicball.actors.stuff.common

import app.progression.Item
import com.veltetec.magicball.actors.stuff.AbstractStuff
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Align
import kotlin.properties.Delegates

class CompassStuff : AbstractStuff(Item.COMPASS) {

    /**
     * The observers fire only when a value changes, so the search reruns only when the item count
     * or the chunk changes, not every frame.
     */
    private var itemListSize: Int by Delegates.observable(
        MainGame.stageScreen.itemManager.items.size
    ) { _, old, new ->
        if (new != old) {
            // A zero target makes the equality check with Vector2.Zero in searchTarget() accept the
            // first candidate.
            target.set(0f, 0f)
            searchTarget()
        }
    }
    private var chunkX: Float by Delegates.observable(MainGame.stageScreen.itemManager.chunkX) { _, old, new -> if (new != old) searchTarget() }
    private var chunkY: Float by Delegates.observable(MainGame.stageScreen.itemManager.chunkY) { _, old, new -> if (new != old) searchTarget() }
    override fun onRemove() {
    }

    override fun onSelect() {
        searchTarget()
    }

    private val compassRegion = MainGame.atlasUIStage.findRegion("compass")
    private val target = Vector2()

    init {
        // The origin set below is the region's center, so rotation spins the needle in place.
        setBounds(6f, MainGame.context.getSnappedOffset(18F), compassRegion.regionWidth.toFloat(), compassRegion.regionHeight.toFloat())
        setOrigin(Align.center)
    }

    private val direction = Vector2()

    override fun act(delta: Float) {
        syncFromGame()
        updateDirection()
    }

    private fun updateDirection() {
        val playerPos = MainGame.stageScreen.player.position

        direction.set(
            target.x - playerPos.x,
            target.y - playerPos.y
        )

        // E.g. a target straight above the player gives angleDeg 90 and a rotation of 45.
        rotation = direction.angleDeg() - 45
    }

    private fun searchTarget() {
        // items in the current chunk or one of its neighbours
        val itemList = MainGame.stageScreen.itemManager.items.filter {
            val itemChunkX = it.chunk.x
            val itemChunkY = it.chunk.y
            (itemChunkX == MainGame.stageScreen.itemManager
                .chunkX || itemChunkX == MainGame.stageScreen.itemManager
                .chunkX - 1F || itemChunkX == MainGame.stageScreen.itemManager
                .chunkX + 1F) && (itemChunkY == MainGame.stageScreen.itemManager
                .chunkY || itemChunkY == MainGame.stageScreen.itemManager.chunkY - 1F || itemChunkY == MainGame.stageScreen.itemManager
                .chunkY + 1F)
        }
        val playerPos = MainGame.stageScreen.player.position
        // direction holds the vector to the current target, so an item replaces it only if closer:
        // with the target 10 away, an item 4 away wins and a later one 6 away does not. An empty
        // list leaves the target unchanged.
        itemList.forEach { item ->
            if (direction.len() > item.position.dst(playerPos) || target == Vector2.Zero) {
                target.set(item.position.x, item.position.y)
                direction.set(
                    target.x - playerPos.x,
                    target.y - playerPos.y
                )
            }
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(
            compassRegion,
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

    override fun equip(slot: Int) {
        MainGame.stageScreen.uiGroup.addActor(this)
        placeInSlot(slot)
    }

    private fun syncFromGame() {
        itemListSize = MainGame.stageScreen.itemManager.items.size
        chunkX = MainGame.stageScreen.itemManager.chunkX
        chunkY = MainGame.stageScreen.itemManager.chunkY
    }
}
