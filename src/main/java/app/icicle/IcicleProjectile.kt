package app.icicle

import app.actor.effect.ShadowedActor
import app.battle.Enemy
import app.game.SpriteAnimation
import app.params.EffectParams
import app.weapon.ProjectileParams
import app.progression.Element
import app.progression.WeaponType
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group

abstract class IcicleProjectile(
    textureArray: Array<TextureRegion>,
    private val direction: Vector2,
    params: ProjectileParams,
    spread: Float,
    baseAngle: Float,
    mode: Int
) : AbstractProjectile(WeaponType.ICICLES, params) {
    /**
     * textureArray needs at least six entries, indices 0 through 5, or construction throws; slot 0
     * is only the starting texture.
     */
    private var texture = textureArray[0]
    override val element = weapon.upgrade.element
    private val crashTexture = textureArray[1]
    private val critTexture = textureArray[2]
    private val critCrashTexture = textureArray[3]
    private val shadowTexture = textureArray[4]
    private val crashShadowTexture = textureArray[5]

    init {
        // modes 0 and 1 fly to either side of baseAngle, modes 2 and 3 do the same backwards
        var angle = 0f
        // A mode outside 0..3 skips the rotation and leaves direction as passed in. Example:
        // baseAngle 90 and spread 15 aim mode 0 at 75, mode 1 at 105 and mode 3 at 285.
        when (mode) {
            0 -> {
                angle = baseAngle - spread
                direction.setAngleDeg(angle)
            }
            1 -> {
                angle = baseAngle + spread
                direction.setAngleDeg(angle)
            }
            2 -> {
                angle = baseAngle - spread + 180f
                direction.setAngleDeg(angle)

            }
            3 -> {
                angle = baseAngle + spread + 180f
                direction.setAngleDeg(angle)
            }
        }
        placeAt(texture.regionWidth * params.size, texture.regionHeight * params.size)
        direction.nor()
        rotation = direction.angleDeg()
        syncCollisionBox()
        // This must run last, because it reads the size and angle set by the steps above.
        placeAtPlayer(this)
    }

    /**
     * Places the projectile `distance` from the player's point along its own rotation, shifted
     * back by its originX and originY.
     */
    private fun placeAtPlayer(projectile: IcicleProjectile) {
        val playerPosition = MainGame.stageScreen.player.position
        val distance = MainGame.stageScreen.player.originX
        projectile.moveTo(
            playerPosition.x + MathUtils.cosDeg(projectile.rotation) * distance - projectile.originX,
            playerPosition.y + MathUtils.sinDeg(projectile.rotation) * distance - projectile.originY
        )
    }

    override fun applyCrit() {
        // The guard applies the crit and the texture swap once only; later calls do nothing.
        if (!critical) {
            super.applyCrit()
            texture = critTexture
        }
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        // Every projectile added here must end through remove(), which takes it off this list again.
        MainGame.stageScreen.projectiles.icicleProjectiles.add(this)
    }

    override fun hitEnemy(
        enemy: Enemy,
        damage: Float,
        crit: Boolean,
        element: Element,
        source: WeaponType
    ) {
        super.hitEnemy(enemy, damage, crit, element, source)
        explode()
    }

    final override fun getTexture() = texture

    override fun updateMovement() {
        // Each call rolls crit again, so each attempted hit has its own chance.
        hitOne(params.damage, rollCrit(), element, weapon)
    }

    override fun updateState() {
        if (MainGame.context.isOutsideView(position, originX, originY)) {
            // Leaving the bounds removes the projectile instead of moving it further.
            remove()
        } else {
            // A step is direction times speed per call, with no delta scaling.
            moveTo(x + direction.x * params.speed, y + direction.y * params.speed)
        }
    }

    fun explode() {
        // A critical hit shows the buff frames; otherwise the crash frames play.
        val animationFrames = if (critical) critCrashTexture else crashTexture
        val effectParams = EffectParams(x, y, originX, originY, width, height, scaleX, scaleY,rotation)
        ShadowedActor(
            SpriteAnimation(animationFrames, 3, 10f),
            SpriteAnimation(crashShadowTexture, 3),
            effectParams
        ).addToGroup(MainGame.stageScreen.effects)
        MainGame.context.camera.shake(2f)
        // Explode always ends in remove(), so one exploding icicle cannot hit again.
        remove()
    }

    override fun remove(): Boolean {
        // The manager list is cleared before the base removal runs.
        MainGame.stageScreen.projectiles.icicleProjectiles.remove(this)
        return super.remove()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // The shadow is drawn before super.draw, so it sits under the body, offset 2 left and 2 up.
        batch.draw(
            shadowTexture,
            x - 2f,
            y + 2f,
            originX,
            originY,
            width,
            height,
            scaleX,
            scaleY,
            rotation
        )
        super.draw(batch, parentAlpha)
    }
}
