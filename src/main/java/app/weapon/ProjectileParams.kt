package app.weapon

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
)
