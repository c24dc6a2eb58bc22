/*
 * Straight-flying fireball base. The constructor sizes the actor from the body animation,
 * normalises and faces the direction, syncs the collision box, then places the projectile just
 * ahead of a spawn centre along that direction. addToGroup also registers it in the stage's
 * fireball list and remove() unregisters it, so both must go through these overrides to keep that
 * list in step. A hit damages one enemy, leaves a burst effect at the current transform and
 * removes the projectile. act advances the body animation before the inherited act.
 */
package app.weapon.fireball

import com.badlogic.gdx.scenes.scene2d.Group
import app.battle.Enemy
import app.actor.effect.ShadowedActor
import app.game.SpriteAnimation
import app.progression.Element
import app.progression.WeaponType
import app.params.EffectParams
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.screens.MainGame
import kotlin.math.cos
import kotlin.math.sin

/**
 * Textures: body frames, burst, shadow frames, burst shadow. The direction vector is normalised in place.
 */
abstract class FireballProjectile(
    textureArray: Array<TextureRegion>, val direction: Vector2, params: ProjectileParams, spawnCenter: Vector2
) : AbstractProjectile(WeaponType.FIREBALL, params) {

    private val texture = textureArray[0]
    final override fun getTexture() = texture
    override val element = weapon.upgrade.element
    private val burstTexture = textureArray[1]
    /**
     * Seven frames to match the body animation, because draw picks the shadow frame by the body's
     * frame index.
     */
    private val shadowAnimation = SpriteAnimation(textureArray[2], 7)
    private val burstShadowTexture = textureArray[3]
    private val bodyAnimation = SpriteAnimation(texture, 7, 16F)

    init {
        // Size is the frame size times params.size; for example, a 32×16 frame with size 2 gives
        // 64×32.
        placeAt(bodyAnimation.frameWidth * params.size, bodyAnimation.frameHeight * params.size)
        // Normalising makes params.speed the distance per step in updateState. It also mutates the
        // caller's vector, so callers pass fresh vectors.
        direction.nor()
        rotation = direction.angleDeg()
        syncCollisionBox()
        // Runs after placeAt because placement reads originX and originY.
        placeAtSpawn(this, spawnCenter, direction.angleRad())
    }

    override fun placeAt(width: Float, height: Float) {
        this.setSize(width, height)
        // The origin is the centre of a height-sized square at the leading end, so rotation pivots
        // on the head: 64×32 gives origin (48, 16).
        this.setOrigin(width - height / 2, height / 2)
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        MainGame.stageScreen.projectiles.fireballProjectiles += this
    }

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        enemy.takeDamage(damage, crit, element, source)
        // Four burst frames.
        explode(4)
        remove()
    }

    fun explode(effectCount: Int) {
        // EffectParams copies the current position, origin, size, scale and rotation, so the burst
        // appears exactly where the fireball was.
        EffectParams(x, y, originX, originY, width, height, scaleX, scaleY, rotation).run {
            ShadowedActor(
                SpriteAnimation(burstTexture, effectCount, 20F),
                SpriteAnimation(burstShadowTexture, effectCount),
                this
            ).addToGroup(MainGame.stageScreen.effects)
        }

        remove()
    }

    /**
     * One single-target hit check per call, with a fresh crit roll each time.
     */
    override fun updateMovement() = hitOne(params.damage, rollCrit(), element, weapon)

    override fun updateState() {
        when {
            // The off-view check comes first; otherwise the projectile moves speed units per call
            // along the unit direction, regardless of delta.
            MainGame.context.isOutsideView(position, originX, originY) -> remove()
            else -> moveTo(x + direction.x * params.speed, y + direction.y * params.speed)
        }
    }

    override fun remove(): Boolean {
        // Unregisters from the stage's fireball list before the actor removal itself.
        MainGame.stageScreen.projectiles.fireballProjectiles -= this
        return super.remove()
    }

    private fun updateAnimation(delta: Float) = bodyAnimation.update(delta)

    override fun act(delta: Float) {
        // The animation advances before super.act, so draw uses the current frame.
        updateAnimation(delta)
        super.act(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // The shadow is drawn first and offset by (-2, +2) so it sits behind and below the body.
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
        private fun placeAtSpawn(projectile: FireballProjectile, spawnCenter: Vector2, angle: Float) {
            // Worked example: spawn (100, 100), angle 0, originX 48 and originY 16 give distance
            // 24 and a point at (124, 100). moveTo(76, 84) then puts the origin on that point.
            val distance = projectile.originX / 2F
            val offsetX = spawnCenter.x + distance * cos(angle)
            val offsetY = spawnCenter.y + distance * sin(angle)
            projectile.moveTo(offsetX - projectile.originX, offsetY - projectile.originY)
        }
    }
}
