/*
 * A guard projectile that moves in a straight line, stepping params.speed along its normalized
 * direction each frame, and is removed once it leaves the view. Each enemy hit deals damage and
 * then uses up one of three bounces, cutting params.damage to 80%. A hit with no bounces left
 * kills it instead. update advances the animation before deferring to the base update, and draw
 * paints the shadow two units left and up before the animated frame.
 */
package projectile2

import app.battle.Enemy
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import app.progression.Element
import app.progression.WeaponType
import game.screens.MainGame
import app.game.SpriteAnimation
import app.weapon.ProjectileParams

class BouncingProjectile(
    textureArray: Array<TextureRegion>,
    private val direction: Vector2,
    spawnCenter: Vector2,
    params: ProjectileParams,
): AbstractProjectile(WeaponType.GUARD, params) {

    private val animation = SpriteAnimation(
        textureArray[0],
        10, 30F
    )
    /**
     * Index 0 feeds both the animation and getTexture, and index 1 is the shadow, so textureArray
     * needs at least two entries.
     */
    private val texture = textureArray[0]
    override fun getTexture() = texture
    override val element = weapon.elements[1]
    private val shadowTexture = textureArray[1]

    private val maxBounces = 3
    private var bouncesLeft = maxBounces

    init {
        setSize(
            animation.frameWidth * params.size,
            animation.frameHeight * params.size
        )
        zIndex = 1
        // nor() normalizes the caller's vector in place, so each step in updateState is exactly
        // params.speed long and rotation follows its angle.
        direction.nor()
        rotation = direction.angle()
        syncCollisionBox()
        // The spawn point is shifted by the sine and cosine of rotation, at most one unit, and by
        // the origin, so that the sprite's origin lands near spawnCenter.
        moveTo(
            spawnCenter.x + MathUtils.sinDeg(rotation) - originX,
            spawnCenter.y + MathUtils.cosDeg(rotation) - originY
        )
    }

    private fun bounceOrRemove() {
        if(bouncesLeft > 0) bounce()
        else onKilled()
    }

    /**
     * Each bounce keeps 80% of the damage, for example 100 becomes 80, and passes it through
     * round.
     */
    private fun bounce() {
        bouncesLeft--
        params.damage = MainGame.context.round(params.damage * 0.8F)
    }

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        enemy.takeDamage(damage, crit, element, source)
        // Three bounces mean the fourth enemy hit calls onKilled, while damage goes from 100 to 80
        // to 64 to 51.2 before rounding.
        bounceOrRemove()
    }

    private fun advanceAnimation(delta: Float) {
        animation.update(delta)
    }

    /**
     * The current params.damage is passed in, so hits after a bounce use the reduced value.
     */
    override fun updateMovement() = hitUpTo(params.damage, false, element, weapon, maxBounces)

    override fun updateState() {
        val game = MainGame
        when {
            // Projectile has collided with world edge
            game.context.isOutsideView(position, originX, originY) -> onKilled()
            // Otherwise update movement
            else -> moveTo(
                x + direction.x * params.speed,
                y + direction.y * params.speed
            )
        }
    }

    override fun update(delta: Float) {
        advanceAnimation(delta)
        super.update(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {

        // Draw shadow effect
        batch.draw(
            shadowTexture,
            x - 2, y + 2,
            originX, originY,
            width, height,
            scaleX, scaleY,
            rotation
        )

        // Draw animated projectile
        batch.draw(
            animation.keyFrame,
            x, y,
            originX, originY,
            width, height,
            scaleX, scaleY,
            rotation
        )
    }
}
