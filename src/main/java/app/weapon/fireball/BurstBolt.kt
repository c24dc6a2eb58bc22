/*
 * Fireball child that hurts any enemy it touches and then calls explode(10). On each update it
 * removes itself once outside the view. Otherwise it steps params.speed along direction plus a
 * sideways wobble whose phase grows by 0.16 per update.
 */
package app.weapon.fireball

import app.battle.Enemy
import app.progression.Element
import app.progression.WeaponType
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import app.weapon.ProjectileParams
import kotlin.math.PI

/**
 * Moves like WaveFireballProjectile, but the offset is 1.2 times larger and the rotation swing uses 12 instead of
 * 10.
 */
class BurstBolt(textureArray: Array<TextureRegion>,
                direction: Vector2,
                params: ProjectileParams,
                spawnCenter: Vector2
) : FireballProjectile(textureArray, direction, params, spawnCenter) {

    private var spiralPhase = 0f

    init {
        // Matches the 45 taken off every rotation set in updateState.
        rotation -= 45f
        // The radius is derived from the origin: originX 20 gives (20 - 4) / 2 = 8.
        collisionBox.radius = (originX - 4f) / 2f
    }

    override fun placeAt(width: Float, height: Float) {
        setSize(width, height)
        setOrigin (width * 2 / 3, height * 2 / 3)
    }

    /**
     * No target check: every enemy passed in takes the damage directly, and explode follows each
     * hit.
     */
    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        enemy.takeDamage(damage, crit, element, source)
        explode(10)
    }

    override fun updateState() {
        if (MainGame.context.isOutsideView(position, originX, originY)) {
            remove()
            return
        }
        spiralPhase += 0.160f

        val angle = direction.angleRad()
        val spiralAmp: Float = MathUtils.cos(spiralPhase) * 1.2f

        rotation = direction.angleDeg() - MathUtils.cos(spiralPhase) * 12f - 45f

        // straight flight plus an oscillating offset that depends on the flight angle
        val dx = direction.x * params.speed + MathUtils.sin(angle) * spiralAmp
        // (sin a, -cos a) is perpendicular to (cos a, sin a), so for a unit direction the offset
        // is sideways and at most 1.2 long. One full swing takes 2π / 0.16, about 39 updates.
        val dy = direction.y * params.speed - MathUtils.sin(angle + PI.toFloat() / 2) * spiralAmp

        moveTo(x + dx, y + dy)
    }
}
