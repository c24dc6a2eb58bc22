package com.veltetec.magicball.actors.stuff.common

import app.progression.Item
import com.veltetec.magicball.actors.stuff.AbstractStuff
import game.screens.MainGame
import h1.Batch
import k1.Vector2
import kotlin.properties.Delegates

class CompassStuff : AbstractStuff(Item.COMPASS) {

    /**
     * Changing the item count clears the target so that searchTarget() picks a fresh one.
     */
    private var itemListSize: kotlin.Int by Delegates.observable(
        MainGame.stageScreen.itemManager.items.size
    ) { _, old, new ->
        if (new != old) {
            // A zero target makes the equality check with Vector2.g in searchTarget() accept the
            // first candidate.
            target.k(0f, 0f)
            searchTarget()
        }
    }
    /**
     * Moving to another chunk changes the candidate set, so the target is searched again.
     */
    private var chunkX: Float by Delegates.observable(MainGame.stageScreen.itemManager.chunkX) { _, old, new -> if (new != old) searchTarget() }
    private var chunkY: Float by Delegates.observable(MainGame.stageScreen.itemManager.chunkY) { _, old, new -> if (new != old) searchTarget() }
    override fun onRemove() {
    }

    override fun onSelect() {
        searchTarget()
    }

    private val compassRegion = MainGame.atlasUIStage.f("compass")
    private val target = Vector2()

    init {
        c0(6f, MainGame.context.scaled(18F), compassRegion.c(), compassRegion.b())
        i0(1)
    }

    private val direction = Vector2()

    override fun l(delta: kotlin.Float) {
        // Syncing first lets the observers re-target before the arrow's angle is computed for this
        // frame.
        syncFromGame()
        updateDirection()
    }

    private fun updateDirection() {
        val playerPos = MainGame.stageScreen.player.position

        direction.k(
            target.c - playerPos.c,
            target.d - playerPos.d
        )

        // The 45 degree offset aligns the compass artwork with the direction vector's angle.
        m0(direction.c() - 45)
    }

    private fun searchTarget() {
        // items in the current chunk or one of its neighbours
        val itemList = MainGame.stageScreen.itemManager.items.filter {
            val itemChunkX = it.chunk.c
            val itemChunkY = it.chunk.d
            (itemChunkX == MainGame.stageScreen.itemManager
                .chunkX || itemChunkX == MainGame.stageScreen.itemManager
                .chunkX - 1F || itemChunkX == MainGame.stageScreen.itemManager
                .chunkX + 1F) && (itemChunkY == MainGame.stageScreen.itemManager
                .chunkY || itemChunkY == MainGame.stageScreen.itemManager.chunkY - 1F || itemChunkY == MainGame.stageScreen.itemManager
                .chunkY + 1F)
        }
        val playerPos = MainGame.stageScreen.player.position
        itemList.forEach { item ->
            if (direction.g() > item.position.f(playerPos) || target == Vector2.g) {
                target.k(item.position.c, item.position.d)
                direction.k(
                    target.c - playerPos.c,
                    target.d - playerPos.d
                )
            }
        }
    }

    override fun draw(batch: Batch, parentAlpha: kotlin.Float) {
        batch.j(
            compassRegion,
            L(),
            N(),
            C(),
            D(),
            K(),
            A(),
            G(),
            H(),
            F()
        )
    }

    override fun equip(position: kotlin.Int) {
        // Unlike other stuff, the compass joins uiGroup so that it draws with the HUD.
        MainGame.stageScreen.uiGroup.z0(this)
        placeInSlot(position)
    }

    private fun syncFromGame() {
        itemListSize = MainGame.stageScreen.itemManager.items.size
        chunkX = MainGame.stageScreen.itemManager.chunkX
        chunkY = MainGame.stageScreen.itemManager.chunkY
    }
}
