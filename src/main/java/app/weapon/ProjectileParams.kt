package app.weapon

import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue

/**
 * The six stats of a weapon and of each projectile it fires. Crit is a chance (0..1), recharge is
 * in seconds, size a scale. Each projectile gets its own copy, so changing one does not touch the
 * weapon.
 */
data class ProjectileParams(
    var damage: Float = 0f,
    var crit: Float = 0f,
    var recharge: Float = 0f,
    var speed: Float = 0f,
    var range: Float = 0f,
    var size: Float = 0f,
) : Json.Serializable {

    /** Every stat is written, zeros too: a saved weapon reads all six back (`AbstractWeapon.read`). */
    override fun write(json: Json) {
        json.writeValue("damage", damage)
        json.writeValue("crit", crit)
        json.writeValue("recharge", recharge)
        json.writeValue("speed", speed)
        json.writeValue("range", range)
        json.writeValue("size", size)
    }

    override fun read(json: Json, jsonData: JsonValue) {
        // getFloat without a default fails when a field is missing, so all six must be present.
        damage = jsonData.getFloat("damage")
        crit = jsonData.getFloat("crit")
        recharge = jsonData.getFloat("recharge")
        speed = jsonData.getFloat("speed")
        range = jsonData.getFloat("range")
        size = jsonData.getFloat("size")
    }
}
