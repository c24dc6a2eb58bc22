package app.icicle

import app.actor.effect.ShadowedActor
import app.battle.Enemy
import app.game.SpriteAnimation
import app.params.BossEffectParams
import app.params.ProjectileParams
import app.progression.Element
import app.progression.WeaponType
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.screens.MainGame
import h1.a_2
import h1.j_2
import k1.e_2

abstract class IcicleProjectile(
    textureArray: Array<j_2>,
    private val direction: k1.j_2,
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
    private val element = getWeapon().info.element
    private val flyTexture = textureArray[1]
    private val hitTexture = textureArray[2]
    private val burstTexture = textureArray[3]
    private val trailTexture = textureArray[4]
    private val splashTexture = textureArray[5]

    init {
        // modes 0 and 1 fly to either side of baseAngle, modes 2 and 3 do the same backwards
        var angle = 0f
        // A mode outside 0..3 skips the rotation and leaves direction as passed in. Example:
        // baseAngle 90 and spread 15 aim mode 0 at 75, mode 1 at 105 and mode 3 at 285.
        when (mode) {
            0 -> {
                angle = baseAngle - spread
                direction.m(angle)
            }
            1 -> {
                angle = baseAngle + spread
                direction.m(angle)
            }
            2 -> {
                angle = baseAngle - spread + 180f
                direction.m(angle)

            }
            3 -> {
                angle = baseAngle + spread + 180f
                direction.m(angle)
            }
        }
        A0(texture.c() * params.size, texture.b() * params.size)
        direction.h()
        m0(direction.c())
        E0()
        // This must run last, because it reads the size and angle set by the steps above.
        positionAtTarget(this)
    }

    /**
     * Places the projectile `distance` from the player's point along its own angle F(), shifted
     * back by its C() and D().
     */
    private fun positionAtTarget(projectile: IcicleProjectile) {
        val target = MainGame.level.player.C0()
        val distance = MainGame.level.player.C()
        projectile.z0(
            target.c + e_2.c(projectile.F()) * distance - projectile.C(),
            target.d + e_2.r(projectile.F()) * distance - projectile.D()
        )
    }

    override fun applyCrit() {
        // The guard applies the crit and the texture swap once only; later calls do nothing.
        if (!critical) {
            super.applyCrit()
            texture = hitTexture
        }
    }

    override fun addToGroup(group: n1.e_2) {
        super.addToGroup(group)
        // Every projectile added here must end through Z(), which takes it off this list again.
        MainGame.level.projectileManager.projectiles.add(this)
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

    override fun getElement() = element

    final override fun getTexture() = texture

    override fun updateMovement() {
        // Each call rolls crit again, so each attempted hit has its own chance.
        hitOne(params.damage, rollCrit(), getElement(), getWeapon())
    }

    override fun updateState() {
        if (MainGame.context.isOutOfBounds(C0(), C(), D())) {
            // Leaving the bounds removes the projectile instead of moving it further.
            Z()
        } else {
            // A step is direction times speed per call, with no delta scaling.
            z0(L() + direction.c * params.speed, N() + direction.d * params.speed)
        }
    }

    fun explode() {
        // A critical hit shows the burst frames; otherwise the fly frames play.
        val animationFrames = if (critical) burstTexture else flyTexture
        val effectParams = BossEffectParams(L(), N(), C(), D(), K(), A(), G(), H(),F())
        ShadowedActor(
            SpriteAnimation(animationFrames, 3, 10f),
            SpriteAnimation(splashTexture, 3),
            effectParams
        ).addToGroup(MainGame.level.effectGroup)
        MainGame.level.feedback.trigger()
        // Explode always ends in Z(), so one exploding icicle cannot hit again.
        Z()
    }

    override fun Z(): Boolean {
        // The manager list is cleared before the base removal runs.
        MainGame.level.projectileManager.projectiles.remove(this)
        return super.Z()
    }

    override fun u(batch: a_2, delta: Float) {
        // The trail is drawn before super.u, so it sits under the body, offset 2 left and 2 up.
        batch.j(
            trailTexture,
            L() - 2f,
            N() + 2f,
            C(),
            D(),
            K(),
            A(),
            G(),
            H(),
            F()
        )
        super.u(batch, delta)
    }
}
