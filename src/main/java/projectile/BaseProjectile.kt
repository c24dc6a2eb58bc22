/*
 * Base for the bubble gun's projectiles. Each projectile is sized from its first texture and
 * placed on the player's edge when built. Every frame, updateState lowers range and moves the
 * projectile by speed times range, so it slows down and explodes when range runs out. A hit also
 * explodes it: explode plays the pop animation and sound, then removes the projectile, which drops
 * it from the stage's bubbleProjectiles list.
 */
package projectile

import app.actor.effect.InterpolatedActor
import app.actor.effect.ShadowedActor
import app.battle.Enemy
import app.game.SpriteAnimation
import app.progression.Element
import app.progression.WeaponType
import app.params.EffectParams
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.screens.MainGame

abstract class BaseProjectile(textureArray: Array<TextureRegion>, val direction: Vector2, params: ProjectileParams) : AbstractProjectile(WeaponType.BUBBLEGUN, params) {
    /**
     * textureArray needs at least six regions, in this order: body, pop, critical body, critical
     * pop, shadow and pop shadow.
     */
    private var texture = textureArray[0]; private val popTexture = textureArray[1]
    private val critTexture = textureArray[2]; private val critPopTexture = textureArray[3]
    private val shadowTexture = textureArray[4]; private val popShadowTexture = textureArray[5]
    /**
     * Starts at params.range times 0.02 (a range of 50 gives 1.0 before rounding) and also scales
     * the per-frame step, so it acts as both remaining travel and speed factor.
     */
    var range = MainGame.context.round(params.range * .02f, 2)

    init {
        setSize(texture.regionWidth * params.size, texture.regionHeight * params.size)
        // nor changes the caller's Vector2 in place.
        direction.nor(); syncCollisionBox(); placeAtPlayerEdge(this)
    }

    companion object {
        // Places the projectile on the player's edge, in the direction it is fired
        private fun placeAtPlayerEdge(projectile: BaseProjectile) {
            val game = MainGame
            val playerPos = game.stageScreen.player.position; val angle = projectile.direction.angleRad()
            // The player's center is pushed out by the collision radius along the firing angle,
            // then the origin is subtracted so the projectile's origin lands on that point.
            val radius = game.stageScreen.player.collisionBox.radius; projectile.setPosition(
                playerPos.x + MathUtils.cos(angle) * radius - projectile.originX, playerPos.y + MathUtils.sin(angle) * radius - projectile.originY
            )
        }
    }

    private fun decelerate() {
        range -= params.speed * 0.02f
    }

    override fun applyCrit() {
        // The guard keeps a second crit from calling super.applyCrit again.
        if (!isCritical()) {
            super.applyCrit(); texture = critTexture
        }
    }

    override fun addToGroup(group: Group) {
        // The projectile is added to projectiles.beams here and taken out in remove(), so the list
        // tracks projectiles on stage.
        super.addToGroup(group); MainGame.stageScreen.projectiles.bubbleProjectiles.add(this)
        InterpolatedActor(this, 16F).addToGroup(group)
    }

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        super.hitEnemy(enemy, damage, crit, element, source); explode()
    }

    final override fun getTexture() = texture
    override fun updateMovement() = hitAll(params.damage, rollCrit(), element, weapon)
    override fun updateState() {
        // Example: with speed 10 and range 1.0, decelerate drops range to 0.8, so this frame moves
        // 8 units and each later frame moves 2 fewer, until range is no longer positive.
        decelerate(); val speed = params.speed * range
        if (range > 0) setPosition(x + direction.x * speed, y + direction.y * speed) else explode()
    }

    fun spawnBurst(frameCount: Int, frameDuration: Float) {
        // The burst frames follow the critical state, and popShadowTexture animates alongside them with
        // the same timing.
        val burstTexture =
            if (isCritical()) critPopTexture else popTexture; ShadowedActor(
            SpriteAnimation(burstTexture, frameCount, frameDuration), SpriteAnimation(
                popShadowTexture, frameCount, frameDuration
            ), EffectParams(x, y, originX, originY, width, height, scaleX, scaleY, rotation)
        ).addToGroup(
            MainGame.stageScreen.effects
        ); MainGame.bubblegunPopSound?.play()
    }

    override fun remove(): Boolean {
        MainGame.stageScreen.projectiles.bubbleProjectiles.remove(this); return super.remove()
    }

    open fun explode() {
        // The burst is spawned before remove so that it copies the projectile's current position,
        // size and rotation.
        spawnBurst(5, 30F); remove()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // The shadow is drawn first, offset 2 left and 2 up, so the body covers it.
        batch.draw(shadowTexture, x - 2F, y + 2F, originX, originY, width, height, scaleX, scaleY, rotation); super.draw(
            batch, parentAlpha
        )
    }
}
