/*
 * Boomerang projectile that starts at the edge of the player's collision circle, flies out while
 * slowing down, then turns back and is removed when the player catches it. Each state update
 * spends part of a flight budget, and the remaining budget sets the speed, so the speed passes
 * through zero and turns negative. It hits every enemy it touches on each movement update, and its
 * damage shrinks after each hit. It is listed in the stage's boomerang list from addToGroup until
 * remove.
 */
package app.boomerang

import app.battle.Enemy
import app.progression.Element
import app.progression.WeaponType
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import app.weapon.ProjectileParams
import game.screens.MainGame

abstract class BoomerangProjectile(
    textureArray: Array<TextureRegion>,
    private val direction: Vector2,
    params: ProjectileParams
) : AbstractProjectile(WeaponType.BOOMERANG, params) {

    private var currentTexture = textureArray[0]
    private val critTexture = textureArray[1]
    private val shadowTexture = textureArray[2]
    /**
     * Either -1 or 1, picked once, so each boomerang spins 8 degrees per act in its own fixed
     * direction.
     */
    private val spinDirection = MathUtils.randomSign()
    /**
     * Flight budget of range * 0.02; every update spends speed * 0.02 of it.
     */
    private var timeLeft: Float = MainGame.context.round(params.range * 0.02f, 2)
    val fullScaleDistance = 42.0f

    init {
        placeAt(currentTexture.regionWidth * params.size, currentTexture.regionHeight * params.size)
        // nor() normalizes the passed vector in place, so the caller's object changes too; the
        // movement math below needs length 1.
        direction.nor()
        rotation = direction.angle()
        syncCollisionBox()
        placeAroundPlayer(this)
        adjustRangeScale(params.size * 4.0f)
    }

    companion object {
        /**
         * Puts the projectile's origin on a circle whose radius is the player's collision radius
         * plus originX, at the direction's angle; subtracting the origin turns that point into the
         * actor's lower-left position.
         */
        private fun placeAroundPlayer(boomerang: BoomerangProjectile) {
            val context = MainGame
            val playerPos = context.stageScreen.player.position
            val angle = boomerang.direction.angleRad()
            val radius = context.stageScreen.player.collisionBox.radius + boomerang.originX
            boomerang.moveTo(
                playerPos.x + MathUtils.cos(angle) * radius - boomerang.originX,
                playerPos.y + MathUtils.sin(angle) * radius - boomerang.originY
            )
        }
    }

    private fun spin() {
        rotation += spinDirection * 8.0f
    }

    private fun isReturning(): Boolean {
        return timeLeft < 0.0f
    }

    private fun recallWhenCaught() {
        if (isReturning() && MainGame.stageScreen.player.collidesWith(collisionBox)) remove()
    }

    override fun applyCrit() {
        if (!isCritical()) {
            super.applyCrit()
            currentTexture = critTexture
        }
    }

    final override fun getTexture(): TextureRegion {
        return currentTexture
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        MainGame.stageScreen.projectiles.boomerangProjectiles.add(this)
    }

    override fun updateMovement() {
        recallWhenCaught()
        hitAll(params.damage, rollCrit(), element, weapon)
    }

    override fun updateState() {
        // Example: range 100 gives a budget of 2.0; at speed 5 each update spends 0.1, so
        // velocities run 9.5, 9.0 and so on, reach about 0 after 20 updates, then turn negative.
        timeLeft -= params.speed * 0.02f
        val velocity = params.speed * timeLeft
        // once returning, the direction points away from the player and the negative velocity pulls it back
        if (isReturning()) {
            val center = MainGame.stageScreen.player.position
            direction.set(position.x - center.x, position.y - center.y).nor()
        }
        moveTo(x + direction.x * velocity, y + direction.y * velocity)
    }

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        super.hitEnemy(enemy, damage, crit, element, source)
        // Each hit keeps 80% of the damage, for example 10 becomes 8 and then 6.4 before rounding,
        // so later enemies take less.
        params.damage = MainGame.context.round(params.damage * 0.8f)
    }

    /**
     * Scale is distance / 42 within 42 units, so 21 units gives 0.5; farther out it is left
     * unchanged. The radius follows it: originY 16 and offset 4 give (16 - 4) * 0.5 = 6.
     */
    open fun adjustRangeScale(offset: Float) {
        val distance = position.dst(MainGame.stageScreen.player.position)
        if (distance <= fullScaleDistance) {
            setScale(distance / fullScaleDistance)
            collisionBox.radius = (originY - offset) * scaleY
        }
    }

    override fun remove(): Boolean {
        MainGame.stageScreen.projectiles.boomerangProjectiles.remove(this)
        return super.remove()
    }

    override fun act(delta: Float) {
        // Rescales before the base update, so this frame's movement and hits use the size for the
        // current distance.
        adjustRangeScale(params.size * 4.0f)
        super.act(delta)
        spin()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // The shadow uses the same transform shifted 2 left and 2 up, and is drawn first so the
        // sprite covers it.
        batch.draw(
            shadowTexture,
            x - 2.0f, y + 2.0f, originX, originY, width, height, scaleX, scaleY, rotation
        )
        super.draw(batch, parentAlpha)
    }
}
