/*
 * Timed sphere that periodically fires at the nearest enemy. Each act adds delta to a charge
 * timer. Once the timer reaches params.recharge, it scans the enemies and, if one is within range,
 * launches a DirectionalProjectile toward it with triple damage and speed 6. The init block cuts
 * recharge to a rounded tenth, writing the result into params.
 */
package app.weapon.sphere

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class HomingSphereProjectile(
    textureArray: Array<TextureRegion>,
    private val gammaTextures: Array<TextureRegion>,
    params: ProjectileParams,
    lifetime: Float
) : AnimatedSphereProjectile(textureArray, params, lifetime) {

    override val element = weapon.elements[0]

    /**
     * The vector from the sphere's position to the chosen enemy's position; zero means no enemy
     * has been chosen.
     */
    private val targetOffset = Vector2()

    private var chargeTimer = 0F


    private fun updateCharge(delta: Float) {
        when {
            // The timer resets whether or not a shot fired, so the next scan waits a full
            // recharge.
            chargeTimer >= params.recharge -> {
                findNearestEnemy()
                if (hasTarget()) {
                    DirectionalProjectile(
                        gammaTextures,
                        targetOffset.cpy(),
                        position,
                        params.copy(damage = params.damage * 3F, speed = 6F)
                    ).addToGroup(MainGame.stageScreen.effects)
                    targetOffset.setZero()
                    MainGame.stageScreen.music.playEnergySphereShot()
                }
                chargeTimer = 0F
            }
            else -> chargeTimer += delta
        }
    }

    /**
     * Vector2 equality compares components, so an offset of (0, 0) counts as no target.
     */
    private fun hasTarget() = targetOffset != Vector2.Zero && targetOffset.len() <= params.range

    private fun findNearestEnemy() {
        MainGame.stageScreen.spawner.enemies.forEach { enemy ->
            if (targetOffset.len() > enemy.position.dst(position) - enemy.originX || targetOffset == Vector2.Zero) {
                targetOffset.set(enemy.position.x - position.x, enemy.position.y - position.y)
            }
        }
    }

    override fun act(delta: Float) {
        // super.act runs first, so the animation and lifetime tick before the charge timer.
        super.act(delta)
        updateCharge(delta)
    }

    /**
     * Recharge is scaled to a tenth before round, and the result is written back into the
     * shared params object.
     */
    init { params.recharge = MainGame.context.round(params.recharge * .1f) }
}
