package app.entity

import app.battle.DamageAnimations
import app.battle.Enemy
import app.game.SpriteAnimation
import app.progression.Element
import app.progression.EnemyKind
import app.progression.WeaponType
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import kotlin.properties.Delegates

/**
 * A part of the third level's boss, kept in the scene's list of boss parts while it is on the
 * field. The core (no [core]) tracks the player and every [DASH_PERIOD] frames dashes at it; its
 * health is the boss bar. A shard circles its [core] at a distance that pulses, cannot be hurt, and
 * falls with the core. Below half health the shards circle twice as fast.
 */
class Entity(
    actorId: Int,
    private val list: MutableList<Entity>,
    private val core: Entity?,
    index: Int
) : Enemy(
    SpriteAnimation(MainGame.atlasStage.findRegion(if (core == null) "boss_head" else "boss_body"), FRAMES, 12f),
    actorId
) {
    /**
     * This prefix must match the region the constructor picks, or the shadow and damage sprites
     * belong to the other part.
     */
    private val path = if (core == null) "boss_head" else "boss_body"
    private val shadow = SpriteAnimation(MainGame.atlasStage.findRegion("${path}_shadow"), FRAMES)
    private val damageSprites = DamageAnimations(
        SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_normal"), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_fire"), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_ice"), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_electricity"), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_poison"), FRAMES)
    )

    override fun getType() = EnemyKind.MINI_BOSS

    /**
     * A shard's 1 hp is never reduced by hits, because takeDamage ignores them. It drops only when
     * the core's removal sets it to 0.
     */
    override val maxHp = if (core == null) CORE_HP else 1f

    override val attackDamage = if (core == null) CORE_DAMAGE else SHARD_DAMAGE

    override var speed = CORE_SPEED

    /** The core's health drives the boss bar. */
    override var health: Float by Delegates.observable(maxHp) { _, old, new ->
        if (core == null && new != old && old > 0f) MainGame.stageScreen.hud.setScale(new)
    }

    /**
     * Shards start evenly spaced: indices 0..3 sit at 0, 90, 180 and 270 degrees, held in radians.
     */
    private var orbitAngle = index * MathUtils.PI2 / SHARDS
    /**
     * Counts chasePlayer calls and drives both the dash cycle and the orbit pulse.
     */
    private var timer = 0

    override fun getShadowAnimation() = shadow

    override fun getDamageAnimations() = damageSprites

    override fun add(group: Group) {
        super.add(group)
        // Registered after the base add, and remove() takes it off the list again.
        list.add(this)
    }

    override fun remove(): Boolean {
        list.remove(this)
        // The shards fall with the core.
        if (core == null) list.filter { it.core === this }.forEach { it.health = 0f }
        return super.remove()
    }

    override fun takeDamage(damage: Float, crit: Boolean, element: Element, sourceWeapon: WeaponType) {
        // Shards ignore every hit.
        if (core == null) super.takeDamage(damage, crit, element, sourceWeapon)
    }

    override fun chasePlayer() {
        timer++
        if (core == null) {
            // A dash: four times the speed for DASH_FRAMES frames of each period.
            speed = if (timer % DASH_PERIOD < DASH_FRAMES) CORE_SPEED * 4f else CORE_SPEED
            super.chasePlayer()
            // The core faces the way it moves.
            rotation = velocity.angleDeg()
        } else {
            // This reads the core's current health on every call, so the faster spin starts as
            // soon as the core drops below half.
            val spin = if (core.health < core.maxHp / 2f) SPIN * 2f else SPIN
            orbitAngle += spin
            // The distance swings between 32 and 64 (48 ± 16), one full pulse about every 126
            // calls (2π / 0.05).
            val distance = ORBIT + MathUtils.sin(timer * 0.05f) * ORBIT / 3f
            // Subtracting the origin puts the shard's origin point, not its corner, on the orbit.
            moveTo(
                core.position.x + MathUtils.cos(orbitAngle) * distance - originX,
                core.position.y + MathUtils.sin(orbitAngle) * distance - originY
            )
            // The angle is kept in radians but rotation needs degrees.
            rotation = orbitAngle * MathUtils.radiansToDegrees
        }
    }

    companion object {
        /** Shards around the core. */
        const val SHARDS = 4
        private const val FRAMES = 6
        private const val CORE_HP = 100000f
        private const val CORE_DAMAGE = 25f
        private const val SHARD_DAMAGE = 15f
        private const val CORE_SPEED = 0.3f
        private const val DASH_PERIOD = 240
        private const val DASH_FRAMES = 40
        private const val ORBIT = 48f
        private const val SPIN = 0.03f
    }
}
