/*
 * Timed, stationary sphere placed at a random point around the player. It calls hitAll on every
 * movement update without crits and counts its lifetime down on each act. When lifetime runs out
 * or it leaves the view, remove() spawns an explosion effect at its current transform and
 * unregisters it from the stage's sphere list, which addToGroup filled. Subclasses pick the
 * element and may override placeNear.
 */
package app.weapon.sphere

import com.badlogic.gdx.scenes.scene2d.Group
import app.actor.effect.ShadowedActor
import app.game.SpriteAnimation
import app.progression.WeaponType
import app.params.EffectParams
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.screens.MainGame

/**
 * Expects four texture regions: main, explosion, shadow and explosion shadow, in that order.
 */
abstract class AnimatedSphereProjectile(
    textureArray: Array<TextureRegion>,
    params: ProjectileParams,
    lifetime: Float
) : AbstractProjectile(WeaponType.ENERGY_SPHERE, params) {

    /**
     * Readable by subclasses but written only here, where tickLifetime subtracts delta.
     */
    var lifetime = lifetime
        private set

    private val texture = textureArray[0]
    final override fun getTexture() = texture
    /**
     * The main and shadow animations both have four frames, and both explosion animations have
     * ten, so the shadow frames stay in step by index.
     */
    private val mainAnimation = SpriteAnimation(textureArray[0], 4, 10f)
    private val explosionAnimation = SpriteAnimation(textureArray[1], 10, 30f)
    private val shadowAnimation = SpriteAnimation(textureArray[2], 4)
    private val explosionShadowAnimation = SpriteAnimation(textureArray[3], 10)

    init {
        placeAt(mainAnimation.frameWidth * params.size, mainAnimation.frameHeight * params.size)
        syncCollisionBox()
        // placeNear reads originX and originY, so it runs after sizing.
        placeNear(MainGame.stageScreen.player.position)
    }

    private fun updateMainAnimation(delta: Float) = mainAnimation.update(delta)

    /**
     * Removal happens on the frame after lifetime reaches zero or below, or as soon as the
     * current position is outside the view.
     */
    private fun tickLifetime(delta: Float) {
        when {
            // For example, lifetime 0.05 with delta 0.1 drops to -0.05 on one act, and removal
            // follows on the next.
            lifetime <= 0 || MainGame.context.isOutsideView(position, originX, originY) -> remove()
            else -> lifetime -= delta
        }
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        MainGame.stageScreen.projectiles.sphereProjectiles += this
    }

    /**
     * Crit is always false for spheres.
     */
    override fun updateMovement() = hitAll(params.damage, false, element, weapon)

    /**
     * Empty because the sphere does not move after placement.
     */
    override fun updateState() {}

    open fun placeNear(center: Vector2) {
        // Random angle in radians between 0 and 2π.
        val angle = MathUtils.random(MathUtils.PI2)
        // Radius lies between one and three times the combined half-widths: player originX 16 and
        // sphere originX 8 give 24 to 72.
        val radius = MathUtils.random(
            MainGame.stageScreen.player.originX + originX,
            3F * (MainGame.stageScreen.player.originX + originX)
        )
        val offsetX = center.x + MathUtils.cos(angle) * radius
        val offsetY = center.y + MathUtils.sin(angle) * radius
        // Subtracting the origin centres the sphere on the chosen point.
        moveTo(offsetX - originX, offsetY - originY)
    }

    override fun remove(): Boolean {
        // Every removal, whether from timeout or leaving the view, leaves an explosion effect at
        // the sphere's current transform.
        EffectParams(x, y, originX, originY, width, height, scaleX, scaleY, rotation).run {
            ShadowedActor(explosionAnimation, explosionShadowAnimation, this).addToGroup(MainGame.stageScreen.effects)
        }
        MainGame.stageScreen.projectiles.sphereProjectiles -= this
        return super.remove()
    }

    override fun act(delta: Float) {
        // Order is animation, then lifetime, then the inherited act.
        updateMainAnimation(delta)
        tickLifetime(delta)
        super.act(delta)
    }

    /**
     * The shadow frame follows the main animation's frame index, keeping both layers in step; it is
     * drawn first, offset by two units, so it sits behind.
     */
    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(
            shadowAnimation.getKeyFrameAt(mainAnimation.frameIndex),
            x - 2F, y + 2F,
            originX, originY, width, height, scaleX, scaleY, rotation
        )
        batch.draw(
            mainAnimation.keyFrame,
            x, y,
            originX, originY, width, height, scaleX, scaleY, rotation
        )
    }
}
