/*
 * Base for projectiles: act() runs update(), which moves the projectile before updating its state,
 * and draw() renders getTexture() with the actor's origin, scale and rotation. Hits go through
 * hitAll, hitUpTo or hitOne, which test each enemy for hittability and collision and pass the
 * damage to hitEnemy. Critical hits are rolled with rollCrit() and applied by applyCrit(), which
 * doubles params.damage.
 */
package com.veltetec.magicball.actors.weapon

import app.battle.Enemy
import app.weapon.ProjectileParams
import app.physics.CollidableActor
import app.progression.Element
import app.progression.WeaponType
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Group

abstract class AbstractProjectile(val weapon: WeaponType, val params: ProjectileParams) : CollidableActor() {

    protected var critical: kotlin.Boolean = false
    /**
     * Counts enemies hit by hitUpTo over the projectile's whole life; it is never reset, so the
     * limit spans all calls.
     */
    private var hitCount: kotlin.Int =  0

    fun isCritical(): kotlin.Boolean = critical

    open fun applyCrit() {
        critical = true
        params.damage *= 2f
    }

    fun rollCrit(): kotlin.Boolean {
        // MathUtils.random() is uniform in [0, 1), so a crit of 0.25 succeeds about a quarter of
        // the time and a crit of 1 or more always does.
        return (params.crit > MathUtils.random())
    }

    private fun isValidTarget(enemy: Enemy): kotlin.Boolean {
        return enemy.canBeHit() && enemy.collidesWith(collisionBox)
    }

    open fun hitAll(damage: kotlin.Float, crit: kotlin.Boolean, element: Element, source: WeaponType) {
        // Iterating a copy lets hitEnemy change the enemy list without breaking the loop.
        MainGame.stageScreen.spawner.enemies.toList().forEach { enemy ->
            if (isValidTarget(enemy)) {
                hitEnemy(enemy, damage, crit, element, source)
            }
        }
    }

    fun hitUpTo(
        damage: kotlin.Float,
        crit: kotlin.Boolean,
        element: Element,
        source: WeaponType,
        maxHits: kotlin.Int
    ) {
        MainGame.stageScreen.spawner.enemies.toList().forEach { enemy ->
            if (hitCount <= maxHits && isValidTarget(enemy)) {
                hitCount++
                hitEnemy(enemy, damage, crit, element, source)
            }
        }
    }

    fun hitOne(damage: kotlin.Float, crit: kotlin.Boolean, element: Element, source: WeaponType) {
        hitUpTo(damage = damage, crit = crit, element = element, source = source, maxHits = 0)
    }

    abstract fun getTexture(): TextureRegion

    open fun addToGroup(group: Group) {
        group.addActor(this)
    }

    abstract val element: Element

    abstract fun updateState()

    abstract fun updateMovement()

    open fun hitEnemy(
        enemy: Enemy,
        damage: kotlin.Float,
        crit: kotlin.Boolean,
        element: Element,
        source: WeaponType
    ) {
        enemy.takeDamage(
            damage = damage,
            crit = crit,
            element = element,
            sourceWeapon = source
        )
    }

    /**
     * One frame of the projectile; act runs it. Subclasses that animate extend this or act.
     */
    open fun update(delta: kotlin.Float) {
        updateMovement()
        updateState()
    }

    override fun draw(batch: Batch, parentAlpha: kotlin.Float) {
        batch.draw(
            getTexture(),
            x,
            y,
            originX,
            originY,
            width,
            height,
            scaleX,
            scaleY,
            rotation
        )
    }

    override fun act(delta: Float) = update(delta)

    /**
     * The end of the projectile: it leaves the stage. Subclasses drop their list entries here or
     * in remove(), which ends the projectile the same way.
     */
    open fun onKilled(): Boolean = super.remove()

    override fun remove(): Boolean = onKilled()
}
