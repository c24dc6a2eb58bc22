/*
 * Holds a run's equipment state: five item slots that start as EmptyStuff, float fields that all
 * start at 1F, a reroll count and two flags. write() and read() save and restore every field
 * except the slots under fixed JSON keys, so the two key lists must stay in step.
 */
package com.veltetec.magicball.actors.stuff

import app.progression.PowerUp
import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue

class Stuff : Json.Serializable {

    /**
     * dropCoin and runic are stored under the keys "isDropCoin" and "isRunic", which read()
     * expects.
     */
    override fun write(json: Json) {
        json.writeValue("coin", coin)
        json.writeValue("xpSpark", xpSpark)
        json.writeValue("xpEnemy", xpEnemy)
        json.writeValue("pill", pill)
        json.writeValue("frequencyPoison", frequencyPoison)
        json.writeValue("damageNormal", damageNormal)
        json.writeValue("damageFire", damageFire)
        json.writeValue("damageIce", damageIce)
        json.writeValue("damageElectricity", damageElectricity)
        json.writeValue("damagePoison", damagePoison)
        json.writeValue("rerollCounter", rerollCounter)
        json.writeValue("isDropCoin", dropCoin)
        json.writeValue("isRunic", runic)
    }

    /**
     * Each value read here replaces the default set in the field's initializer below.
     */
    override fun read(json: Json, jsonData: JsonValue) {
        coin = jsonData.getFloat("coin")
        xpSpark = jsonData.getFloat("xpSpark")
        xpEnemy = jsonData.getFloat("xpEnemy")
        pill = jsonData.getFloat("pill")
        frequencyPoison = jsonData.getFloat("frequencyPoison")
        damageNormal = jsonData.getFloat("damageNormal")
        damageFire = jsonData.getFloat("damageFire")
        damageIce = jsonData.getFloat("damageIce")
        damageElectricity = jsonData.getFloat("damageElectricity")
        damagePoison = jsonData.getFloat("damagePoison")
        rerollCounter = jsonData.getInt("rerollCounter")
        dropCoin = jsonData.getBoolean("isDropCoin")
        runic = jsonData.getBoolean("isRunic")
    }

    /**
     * Five slots, each starting as an EmptyStuff placeholder, so slots[slot] never holds null.
     */
    val slots: Array<AbstractStuff> = Array(5) { EmptyStuff() }
    var coin = 1F
    var xpSpark = 1F
    var xpEnemy = 1F
    var pill = 1F
    var frequencyPoison = 1F
    var damageNormal = 1F
    var damageFire = 1F
    var damageIce = 1F
    var damageElectricity = 1F
    var damagePoison = 1F
    /**
     * One more than the reroll power-up's level when this object is built, e.g. level 2 gives 3.
     */
    var rerollCounter: Int = PowerUp.REROLL.level + 1
    var dropCoin: Boolean = false
    var runic: Boolean = false
}
