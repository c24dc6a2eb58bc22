package com.veltetec.magicball.actors.stuff

import app.progression.Item
import app.progression.Setting
import game.screens.MainGame
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue

abstract class AbstractStuff(private var stuff: Item) : Actor(), Json.Serializable {
    override fun write(json: Json) {
        json.writeValue("stuff", stuff.ordinal)
    }

    override fun read(json: Json, jsonData: JsonValue) {
        // The ordinal written by write() is used as an index here, so reordering or removing Item
        // entries changes which item a saved game restores.
        stuff = Item.entries.toTypedArray()[jsonData.getInt("stuff")]
    }

    open fun equip(slot: Int) {
        MainGame.stageScreen.stuffGroup.addActor(this)
        placeInSlot(slot)
    }

    abstract fun onRemove()

    override fun remove(): Boolean {
        onRemove()
        return super.remove()
    }

    fun placeInSlot(slot: Int) {
        MainGame.stageScreen.stuff.slots[slot] = this
        // While a saved run is being resumed, onSelect() is skipped; the restored Stuff
        // multipliers already include its effect.
        if (!Setting.RESUME.enabled) {
            onSelect()
        }
    }

    abstract fun onSelect()

    val stuffType: Item
        get() = stuff

    /** Per-frame hook for items that work over time (cooldowns); most items only select and remove. */
    open fun update(delta: Float) {}

    override fun act(delta: Float) {
        super.act(delta)
        update(delta)
    }
}
