package app.icicle

import app.params.ProjectileParams
import h1.j_2

/**
 * Adds nothing to IcicleProjectile, so its first enemy hit explodes it.
 */
class PlainIcicle(
    textureArray: Array<j_2>,
    direction: k1.j_2,
    params: ProjectileParams,
    spread: Float,
    baseAngle: Float,
    mode: Int
) : IcicleProjectile(textureArray, direction, params, spread, baseAngle, mode)
