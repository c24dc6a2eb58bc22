package app.weapon.fireball

import app.battle.Enemy
import app.progression.Element
import app.progression.WeaponType
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import stats.ProjectileParams
import kotlin.math.PI

/**
 * Moves like SpiralBolt, but the offset is 1.2 times larger and the m0 swing uses 12 instead of
 * 10.
 */
class BurstBolt(textureArray: Array<TextureRegion>,
                direction: Vector2,
                params: ProjectileParams,
                spawnCenter: Vector2
) : FireballProjectile(textureArray, direction, params, spawnCenter) {

    private var transformTimer = 0f

    init {
        m0(F() - 45f)
        collisionBox.e = (C() - 4f) / 2f
    }

    override fun placeAt(x: Float, y: Float) {
        q0(x, y)
        h0 (x * 2 / 3, y * 2 / 3)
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
        if (MainGame.context.isOffScreen(position, C(), D())) {
            Z()
            return
        }
        // Advances by a fixed 0.16 per update, independent of delta.
        transformTimer += 0.160f

        val va = direction.d()
        val spiralAmp: Float = MathUtils.b(transformTimer) * 1.2f

        m0(direction.c() - MathUtils.b(transformTimer) * 12f - 45f)

        // straight flight plus an oscillating offset that depends on the flight angle
        val dx = direction.c * params.speed + MathUtils.q(va) * spiralAmp
        val dy = direction.d * params.speed - MathUtils.q(va + PI.toFloat() / 2) * spiralAmp

        z0(L() + dx, N() + dy)
    }
}
