package com.veltetec.magicball.actors.stuff

import app.progression.Item
import app.progression.Setting
import game.screens.MainGame
import n1.Actor
import r1.Json
import r1.JsonValue

abstract class AbstractStuff(private var stuff: Item) : Actor(), Json.Serializable {
    override fun e(json: Json) {
        json.A("stuff", stuff.ordinal)
    }

    override fun g(json: Json, jsonData: JsonValue) {
        // The ordinal written by e() is used as an index here, so reordering or removing Item
        // entries changes which item a saved game restores.
        stuff = Item.entries.toTypedArray()[jsonData.u("stuff")]
    }

    open fun equip(position: Int) {
        MainGame.stageScreen.stuffGroup.z0(this)
        placeInSlot(position)
    }

    abstract fun onRemove()

    override fun Z(): kotlin.Boolean {
        onRemove()
        return super.Z()
    }

    fun placeInSlot(position: Int) {
        MainGame.stageScreen.stuff.slots[position] = this
        // While a saved run is being resumed, onSelect() is skipped; the restored Stuff
        // multipliers already include its effect.
        if (!Setting.RESUME.enabled) {
            onSelect()
        }
    }

    abstract fun onSelect()

    fun getStuffType(): Item {
        return stuff
    }
}
