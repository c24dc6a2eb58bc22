package com.veltetec.magicball.actors.stuff

import app.progression.PowerUp
import r1.Json
import r1.JsonValue

class Stuff : Json.Serializable {

    override fun e(json: Json) {
        json.A("coin", coin)
        json.A("xpSpark", xpSpark)
        json.A("xpEnemy", xpEnemy)
        json.A("pill", pill)
        json.A("frequencyPoison", frequencyPoison)
        json.A("damageNormal", damageNormal)
        json.A("damageFire", damageFire)
        json.A("damageIce", damageIce)
        json.A("damageElectricity", damageElectricity)
        json.A("damagePoison", damagePoison)
        json.A("rerollCounter", rerollCounter)
        json.A("isDropCoin", dropCoin)
        json.A("isRunic", runic)
    }

    override fun g(json: Json, jsonData: JsonValue) {
        coin = jsonData.t("coin")
        xpSpark = jsonData.t("xpSpark")
        xpEnemy = jsonData.t("xpEnemy")
        pill = jsonData.t("pill")
        frequencyPoison = jsonData.t("frequencyPoison")
        damageNormal = jsonData.t("damageNormal")
        damageFire = jsonData.t("damageFire")
        damageIce = jsonData.t("damageIce")
        damageElectricity = jsonData.t("damageElectricity")
        damagePoison = jsonData.t("damagePoison")
        // Only rerollCounter is an Int; the other numeric fields are Floats.
        rerollCounter = jsonData.u("rerollCounter")
        dropCoin = jsonData.r("isDropCoin")
        runic = jsonData.r("isRunic")
    }

    /**
     * Five slots, each starting as an EmptyStuff placeholder, so slots[position] never holds null.
     */
    val slots: Array<AbstractStuff> = Array(5) { EmptyStuff() }
    /**
     * Multipliers start at 1, meaning no bonus until an item changes them.
     */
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
     * One more than the REROLL power-up level, e.g. level 2 gives 3 rerolls.
     */
    var rerollCounter: kotlin.Int = PowerUp.REROLL.level + 1
    var dropCoin: kotlin.Boolean = false
    var runic: kotlin.Boolean = false
}
