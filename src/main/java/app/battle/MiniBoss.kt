package app.battle

import app.game.SpriteAnimation
import app.pickup.LootBoxPickup
import app.progression.Element
import app.progression.EnemyKind
import app.progression.WeaponType
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame
import kotlin.math.floor

/**
 * One of the five mini-bosses of a level, spawned by the spawner's schedule through
 * `PlayScreen.spawnMiniBoss(type, level)`. Its frames are "mini_boss_[type]" (plus "_shadow" and the
 * "_damage_<element>" variants) in the stage atlas, [FRAMES] frames played at [framesPerSecond].
 * Health and contact damage grow with [size] and with the spawn [level]; [speed] starts at
 * [startSpeed]. Killing it drops a loot box where it fell.
 */
abstract class MiniBoss(
    actorId: Int,
    val level: Int,
    type: Int,
    framesPerSecond: Int,
    val size: Float,
    startSpeed: Float = DEFAULT_SPEED
) : Enemy(
    SpriteAnimation(MainGame.atlasStage.findRegion("mini_boss_$type"), FRAMES, framesPerSecond.toFloat()),
    actorId
) {
    private val shadowAnimation = SpriteAnimation(MainGame.atlasStage.findRegion("mini_boss_${type}_shadow"), FRAMES)
    private val damageAnimations = DamageAnimations(
        SpriteAnimation(MainGame.atlasStage.findRegion("mini_boss_${type}_damage_normal"), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("mini_boss_${type}_damage_fire"), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("mini_boss_${type}_damage_ice"), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("mini_boss_${type}_damage_electricity"), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("mini_boss_${type}_damage_poison"), FRAMES)
    )

    override fun getType() = EnemyKind.MINI_BOSS

    /**
     * These overrides are set before add() copies health into startHealth, so maxHp is this
     * starting health.
     */
    override var speed = startSpeed

    /**
     * Size 2 at level 3 starts with 2 × 1500 × 4 = 12000; level 0 still counts once.
     */
    override var health = size * HEALTH_PER_SIZE * (level + 1)

    /**
     * Size 2 at level 3 does 2 × 2 + 3 = 7 per touch.
     */
    override val attackDamage = size * DAMAGE_PER_SIZE + level

    /** The element whose hits this mini-boss shrugs off to half; none by default. */
    var element: Element? = null

    /** Units moved this frame, from [computeStepSpeed]. */
    private var stepSpeed = 0f

    init {
        // Placed in the constructor, after Enemy's init has sized the actor, so the edge spot uses
        // the right width.
        placeAroundPlayer(MathUtils.random(MathUtils.PI2))
    }

    override fun getShadowAnimation() = shadowAnimation

    override fun getDamageAnimations() = damageAnimations

    /** Units to move this frame; by default the speed, a little faster at higher levels. */
    open fun computeStepSpeed() = scaleSpeed(speed)

    /** [value] scaled by the spawn level: 5 % more per level. */
    fun scaleSpeed(value: Float) = value * (1f + SPEED_PER_LEVEL * level)

    override fun chasePlayer() {
        val player = MainGame.stageScreen.player.position
        velocity.set(player.x - position.x, player.y - position.y).nor()
        direction.set(velocity)
        // stepSpeed is refreshed once per frame in update(), before super.act reaches this step.
        moveTo(x + velocity.x * stepSpeed, y + velocity.y * stepSpeed)
    }

    override fun takeDamage(damage: Float, crit: Boolean, element: Element, sourceWeapon: WeaponType) {
        // A fire-resistant mini-boss takes 10 of a 20 fire hit, before Enemy applies the element
        // multiplier. A null element matches no hit.
        super.takeDamage(if (element == this.element) damage * RESISTED else damage, crit, element, sourceWeapon)
    }

    /** The per-frame step of a mini-boss; subclasses add their pattern around it. */
    open fun update(delta: Float) {
        // Must come before super.act, which calls chasePlayer.
        stepSpeed = computeStepSpeed()
        super.act(delta)
    }

    /**
     * Routes through update, so a subclass overriding update keeps the health check and the step
     * in super.act.
     */
    override fun act(delta: Float) {
        update(delta)
    }

    /**
     * Drops a loot box at the spot, and the stage music comes back once no mini-boss or boss part
     * is left on the field.
     */
    override fun onKilled(): Boolean {
        // A second call stops here, so no second box drops.
        if (!super.onKilled()) return false
        val screen = MainGame.stageScreen
        // floor, not truncation: with a view 480 wide, x 500 gives chunk 1 and x -10 gives chunk
        // -1.
        val chunk = Vector2(
            floor(position.x / screen.itemManager.getViewWidth()),
            floor(position.y / screen.itemManager.getViewHeight())
        )
        val box = LootBoxPickup(chunk, position.cpy())
        box.addToWorld()
        box.setActive(true)
        MainGame.miniBossDestroySound?.play()
        // super.onKilled has already taken this one off the list, so it does not count itself.
        // Boss parts count as MINI_BOSS too.
        if (screen.spawner.enemies.none { it.getType() == EnemyKind.MINI_BOSS }) {
            screen.music.switchTrack(MainGame.stageMusic, true)
        }
        return true
    }

    private companion object {
        const val FRAMES = 8
        const val DEFAULT_SPEED = 0.5f
        const val HEALTH_PER_SIZE = 1500f
        const val DAMAGE_PER_SIZE = 2f
        const val SPEED_PER_LEVEL = 0.05f
        const val RESISTED = 0.5f
    }
}
