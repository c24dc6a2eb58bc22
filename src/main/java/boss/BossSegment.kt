/*
 * Runs the shared cycle of each boss segment: waiting, appearing beside the player, an active
 * phase, then disappearing, with each step adding an action to the stage's action group. A counter
 * restarted by enterNextState fires pulses at 120, 150, 180 and 210 and starts the disappear at
 * 240, while chasePlayer advances it and moves the segment. Segments join a shared list on add and
 * leave it on remove, and list position decides placement and which segment takes real damage.
 */
package boss

import app.battle.Enemy
import app.boss.BossCooldown
import app.boss.BossFadeOutAction
import app.boss.BossSwingIn
import app.boss.BossSwingSpread
import app.enemy.SegmentState
import app.game.SpriteAnimation
import app.progression.Element
import app.progression.EnemyKind
import app.progression.WeaponType
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame

abstract class BossSegment(
    textureAnimation: SpriteAnimation,
    actorId: Int,
    private val segments: MutableList<BossSegment>,
    private val spawnOffset: Float
) : Enemy(textureAnimation, actorId) {
    private var wobblePhase = 0f
    private var orbitAngle = 0f
    private var wobbleRadius = 0f
    private var segmentSpeed = 0.5f
    private val anchorPos = Vector2()

    private val lifetime = 240f
    private var state = SegmentState.AWAIT
    private var nextState = SegmentState.SHOOT
    /**
     * Starting at lifetime keeps chasePlayer from ticking until enterNextState resets the timer to
     * 0.
     */
    private var timer = lifetime

    override fun getType() = EnemyKind.MINI_BOSS

    /** Whether the segment has reached its active state, the only one in which it can be hit. */
    val isActive: Boolean
        get() = state == nextState

    init {
        setScale(0f)
        enterAwait()
    }

    open fun beginAppear() {
        state = SegmentState.APPEAR

        // The last segment uses its own angle, every other one follows the first segment
        placeAroundPlayer(
            if (segments.indexOf(this) == segments.lastIndex) orbitAngle
            else segments.first().orbitAngle
        )

        // Resetting the phase makes each appearance begin its sway at sin(0) = 0, straight at the
        // player.
        wobblePhase = 0f

        BossFadeOutAction(this).addToGroup(MainGame.stageScreen.actionGroup)
    }

    open fun tickTimer() {
        timer += 1f

        if (timer >= lifetime) {
            beginDisappear()
        }

        when (timer) {
            // Exact float matches hold because the timer steps by 1 from 0.
            120f, 150f, 180f, 210f -> emitPulse()
        }
    }

    fun enterAwait() {
        state = SegmentState.AWAIT
        BossCooldown(this).addToGroup(MainGame.stageScreen.actionGroup)
    }

    open fun beginDisappear() {
        state = SegmentState.DISAPPEAR
        BossSwingIn(this).addToGroup(MainGame.stageScreen.actionGroup)
    }

    fun getSegments(): List<BossSegment> {
        return segments
    }

    fun getSpawnOffset(): Float {
        return spawnOffset
    }

    fun getWobbleRadius(): Float {
        return wobbleRadius
    }

    fun getNextState(): SegmentState {
        return nextState
    }

    fun getTimer(): Float {
        return timer
    }

    open fun enterNextState() {
        state = nextState
        timer = 0f
    }

    fun setWobbleRadius(radius: Float) {
        wobbleRadius = radius
    }

    fun setOrbitAngle(angle: Float) {
        orbitAngle = angle
    }

    open fun emitPulse() {
        BossSwingSpread(this).addToGroup(MainGame.stageScreen.actionGroup)
    }

    override fun damagePlayer() {
        if (state == SegmentState.AWAIT) return
        super.damagePlayer()
    }

    fun becomeSpawner() {
        // Only nextState changes, so isActive turns false until enterNextState sets state to
        // SPAWNER.
        nextState = SegmentState.SPAWNER
    }

    override fun add(group: Group) {
        super.add(group)
        // List order is add order, so the most recently added segment counts as last for damage
        // and placement.
        segments.add(this)
    }

    override fun collideWithPlayer() {
        if (state != nextState) return
        super.collideWithPlayer()
    }

    override var speed: Float
        // segmentSpeed holds the value set through the setter, so speed is read back from it.
        get() = segmentSpeed
        set(value) { segmentSpeed = value }

    override fun remove(): Boolean {
        segments.remove(this)
        return super.remove()
    }

    override fun chasePlayer() {
        if (timer < lifetime) {
            tickTimer()
        }

        if (state == SegmentState.AWAIT) return

        val follow = MainGame.stageScreen.player.position
        // heading aliases direction, so the normalised vector set below also becomes the segment's
        // direction.
        val heading = direction

        heading.set(
            follow.x - anchorPos.x,
            follow.y - anchorPos.y
        ).nor()

        val baseAngle = heading.angleRad()
        // The sway is up to 0.2 radians either side, and with the phase advancing 0.06 per call
        // one full sway takes about 105 calls.
        val wobble = MathUtils.sin(wobblePhase) * 0.2f
        val offsetAngle = baseAngle + wobble

        wobblePhase += 0.06f

        // Positions the segment at wobbleRadius from the anchor along the swayed angle; with a
        // radius of 0 it stays on its anchor.
        moveTo(
            anchorPos.x + MathUtils.cos(offsetAngle) * wobbleRadius - originX,
            anchorPos.y + MathUtils.sin(offsetAngle) * wobbleRadius - originY
        )

        rotation = heading.angleDeg()
    }

    override fun placeAroundPlayer(angle: Float) {
        val follow = MainGame.stageScreen.player.position
        // The ring distance grows with size: a segment 64 wide is placed 82 units from the player.
        val dist = width + 18f

        moveTo(
            follow.x + MathUtils.cos(angle) * dist - originX,
            follow.y + MathUtils.sin(angle) * dist - originY
        )

        direction.set(
            follow.x - position.x,
            follow.y - position.y
        ).nor()

        rotation = direction.angleDeg()
        // The anchor keeps this spot as the point chasePlayer sways around until the next
        // placement.
        anchorPos.set(position.x, position.y)
    }

    override fun takeDamage(damage: Float, crit: Boolean, element: Element, sourceWeapon: WeaponType) {
        if (state != nextState) return
        // Only the last segment of the chain actually loses health
        val segmentDamage = if (segments.indexOf(this) != segments.lastIndex) 0f else damage
        super.takeDamage(segmentDamage, crit, element, sourceWeapon)
        // The damage animation plays even when the damage passed on was 0.
        getDamageAnimations().play(element)
    }
}
