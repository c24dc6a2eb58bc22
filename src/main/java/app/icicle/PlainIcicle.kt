/*
 * Icicle with no overrides: it keeps the base behaviour of hitting one enemy and exploding on that
 * hit.
 */
package app.icicle

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2

class PlainIcicle(
    textureArray: Array<TextureRegion>,
    direction: Vector2,
    params: ProjectileParams,
    spread: Float,
    baseAngle: Float,
    mode: Int
) : IcicleProjectile(textureArray, direction, params, spread, baseAngle, mode)
