/*
 * Concrete fireball with the base behaviour unchanged: it flies straight and bursts on its first
 * hit.
 */
package app.weapon.fireball

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2

class SimpleFireballProjectile(
    textureArray: Array<TextureRegion>, direction: Vector2, params: ProjectileParams, spawnCenter: Vector2
) : FireballProjectile(textureArray, direction, params, spawnCenter)
