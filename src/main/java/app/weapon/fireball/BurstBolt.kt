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
 * Moves like SpiralBolt, but the offset is 1.2 times larger and the rotation swing uses 12 instead of
 * 10.
 */
class BurstBolt(textureArray: Array<TextureRegion>,
                direction: Vector2,
                params: ProjectileParams,
                spawnCenter: Vector2
) : FireballProjectile(textureArray, direction, params, spawnCenter) {

    private var transformTimer = 0f

    init {
        rotation -= 45f
        collisionBox.radius = (originX - 4f) / 2f
    }

    override fun placeAt(x: Float, y: Float) {
        setSize(x, y)
        setOrigin (x * 2 / 3, y * 2 / 3)
    }

    /**
     * Applies the damage straight to the enemy and then calls explode(10) on every hit, bypassing
     * the base class's hit handling.
     */
    override fun hitEnemy(enemy: Enemy, damage: Float, b: Boolean, element: Element, weaponType: WeaponType) {
        enemy.takeDamage(damage, b, element, weaponType)
        explode(10)
    }

    override fun updateState() {
        if (MainGame.context.isOutsideView(position, originX, originY)) {
            remove()
            return
        }
        // Advances by a fixed 0.16 per update, independent of delta.
        transformTimer += 0.160f

        val va = direction.angleRad()
        val spiralAmp: Float = MathUtils.cos(transformTimer) * 1.2f

        rotation = direction.angleDeg() - MathUtils.cos(transformTimer) * 12f - 45f

        // straight flight plus an oscillating offset that depends on the flight angle
        val dx = direction.x * params.speed + MathUtils.sin(va) * spiralAmp
        val dy = direction.y * params.speed - MathUtils.sin(va + PI.toFloat() / 2) * spiralAmp

        moveTo(x + dx, y + dy)
    }
}
