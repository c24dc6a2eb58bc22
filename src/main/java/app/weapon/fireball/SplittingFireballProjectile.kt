/*
 * Fireball launched from the edge of the player that, on its first hit, damages the enemy, plays
 * the explosion sound through spawnChildren, spawns fragments and removes itself. Subclasses
 * override spawnChildren and call super first to keep the sound. A critical roll swaps the body to
 * a crit texture and a rebuilt animation. addToGroup and remove keep the stage's fireball list in
 * step with the actor's presence.
 */
package app.weapon.fireball

import com.badlogic.gdx.scenes.scene2d.Group
import app.battle.Enemy
import app.game.SpriteAnimation
import app.progression.Element
import app.progression.WeaponType
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.screens.MainGame

abstract class SplittingFireballProjectile(
    textureArray: Array<TextureRegion>, private val direction: Vector2, params: ProjectileParams
) : AbstractProjectile(WeaponType.FIREBALL, params) {

    /**
     * A var because applyCrit replaces it, and getTexture then returns the crit texture.
     */
    private var texture = textureArray[0]
    final override fun getTexture() = texture
    override val element = weapon.upgrade.element
    private val fragmentTextureA = textureArray[2]
    private val fragmentTextureB = textureArray[3]
    private val critTexture = textureArray[4]
    private val altFragmentTextureA = textureArray[5]
    private val altFragmentTextureB = textureArray[6]
    /**
     * Eight frames to match the body animation, because draw indexes the shadow by the body's
     * frame index.
     */
    private val shadowAnimation = SpriteAnimation(textureArray[7], 8)
    private val fragmentShadowTextureA = textureArray[9]
    private val fragmentShadowTextureB = textureArray[10]
    /**
     * Rebuilt in applyCrit with a third argument of 20 instead of 16.
     */
    private var bodyAnimation = SpriteAnimation(texture, 8, 16F)

    init {
        // Size is the frame size times params.size.
        placeAt(bodyAnimation.frameWidth * params.size, bodyAnimation.frameHeight * params.size)
        // Normalising makes params.speed the distance per step; the caller's vector is mutated.
        direction.nor()
        rotation = direction.angleDeg()
        syncCollisionBox()
        // Placement is relative to the player's position rather than a passed spawn centre; it
        // reads originX and originY, so it runs last.
        placeAtEdge(params, this, MainGame.stageScreen.player.position, direction.angleRad())
    }

    override fun placeAt(width: Float, height: Float) {
        this.setSize(width, height)
        // The origin sits at the centre of the leading height-sized square, so rotation pivots on
        // the head.
        this.setOrigin(width - height / 2, height / 2)
    }

    override fun applyCrit() {
        // When isCritical() already reports true, the texture and animation are not swapped again.
        if (isCritical()) return

        super.applyCrit()
        texture = critTexture
        bodyAnimation = SpriteAnimation(texture, 8, 20F)
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        MainGame.stageScreen.projectiles.fireballProjectiles += this
    }

    /**
     * Picks the alternate fragment textures when the projectile is critical. Children get 0.8
     * times the damage and 1.2 times the speed, both passed through the round functions.
     */
    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        super.hitEnemy(enemy, damage, crit, element, source)
        // Order matches what FireballProjectile reads: fragment A is the body, fragment B the
        // burst, then body shadow and burst shadow. Only the first two differ on a crit.
        val childTexture = when {
            isCritical() -> arrayOf(altFragmentTextureA, altFragmentTextureB, fragmentShadowTextureA, fragmentShadowTextureB)
            else -> arrayOf(fragmentTextureA, fragmentTextureB, fragmentShadowTextureA, fragmentShadowTextureB)
        }
        // Children take rounded values from the parent: damage 10 gives round(8.0), and speed 3.5
        // gives round(4.2, 2).
        spawnChildren(childTexture, params.copy(
            damage = MainGame.context.round(params.damage * .8F),
            speed = MainGame.context.round(params.speed * 1.2F, 2)
        ))
        // Children are built before removal, so they spawn from this projectile's last position.
        remove()
    }

    /**
     * A single-target hit check each call, with a fresh crit roll.
     */
    override fun updateMovement() = hitOne(params.damage, rollCrit(), element, weapon)

    override fun updateState() {
        when {
            // Off-view projectiles are removed; otherwise they move speed units per call along the
            // unit direction.
            MainGame.context.isOutsideView(position, originX, originY) -> remove()
            else -> moveTo(x + direction.x * params.speed, y + direction.y * params.speed)
        }
    }

    open fun spawnChildren(texture: Array<TextureRegion>, params: ProjectileParams) =
        MainGame.stageScreen.music.playFireballExplosion()

    override fun remove(): Boolean {
        // Unregisters from the stage's fireball list before the actor removal.
        MainGame.stageScreen.projectiles.fireballProjectiles -= this
        return super.remove()
    }

    private fun updateBodyAnimation(delta: Float) = bodyAnimation.update(delta)

    override fun act(delta: Float) {
        updateBodyAnimation(delta)
        super.act(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // The shadow is drawn first, offset by (-2, +2), using the body's current frame index.
        batch.draw(
            shadowAnimation.getKeyFrameAt(bodyAnimation.frameIndex),
            x - 2F, y + 2F,
            originX, originY, width, height, scaleX, scaleY, rotation
        )
        batch.draw(
            bodyAnimation.keyFrame,
            x, y,
            originX, originY, width, height, scaleX, scaleY, rotation
        )
    }

    companion object {
        private fun placeAtEdge(
            params: ProjectileParams,
            projectile: SplittingFireballProjectile,
            spawnCenter: Vector2,
            angle: Float
        ) {
            // The distance clears the player's half-width plus eight per size unit: player originX
            // 16 and size 2 give 32.
            val distance = MainGame.stageScreen.player.originX + params.size * 8F
            val offsetX = spawnCenter.x + distance * MathUtils.cos(angle)
            val offsetY = spawnCenter.y + distance * MathUtils.sin(angle)
            // Subtracting the origin puts the projectile's pivot on the computed edge point.
            projectile.moveTo(
                offsetX - projectile.originX,
                offsetY - projectile.originY
            )
        }
    }
}
