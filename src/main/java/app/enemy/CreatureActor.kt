/*
 * Base for segmented mini-boss creatures that share one siblings list. Each creature cycles
 * through states. reset() queues a wait action. appear() places it and queues a grow-in action.
 * advanceState() moves state to nextState and restarts the frame counter. chasePlayer() counts
 * frames up to spawnLimit and then calls disappear(). When only one sibling is left, it switches
 * to the SPAWNER state and spawns basic enemies at fixed frame marks. Damage taken and player
 * collisions apply only once state equals nextState, and health thresholds choose between base,
 * scratched and damaged sprite sets loaded from atlas regions named after path.
 */
package app.enemy

import app.battle.DamageAnimations
import app.battle.Enemy
import app.boss.action.BossFastSlowChaseAction
import app.boss.action.BossPow3InAction
import app.boss.action.BossPow3OutAction
import app.boss.action.BossWaitAction
import app.game.SpriteAnimation
import app.progression.Element
import app.progression.EnemyKind
import app.progression.WeaponType
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame

abstract class CreatureActor(
    textureAnimation: SpriteAnimation,
    startWait: Float,
    actorId: Int,
    private val siblings: MutableList<CreatureActor>,
    weightValue: Float,
    path: String
) : Enemy(textureAnimation, actorId) {
    var waitFrames = startWait
        private set
    val weight = weightValue
    private val shadowAnim = SpriteAnimation(MainGame.atlasStage.findRegion("${path}_shadow"))
    /**
     * Points at whichever damage set matches the current damage stage; setDamageStage swaps it.
     */
    private var damageAnims = DamageAnimations(
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_normal"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_fire"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_ice"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_electricity"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_poison"), 6)
    )
    private val scratchedAnim = SpriteAnimation(
        MainGame.atlasStage.findRegion("${path}_scratched"), 6, 12f
    )
    private val damagedAnim = SpriteAnimation(
        MainGame.atlasStage.findRegion("${path}_damaged"), 6, 12f
    )
    private val scratchedDamageAnims = DamageAnimations(
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_scratched_damage_normal"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_scratched_damage_fire"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_scratched_damage_ice"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_scratched_damage_electricity"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_scratched_damage_poison"), 6)
    )
    private val damagedDamageAnims = DamageAnimations(
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damaged_damage_normal"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damaged_damage_fire"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damaged_damage_ice"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damaged_damage_electricity"), 6),
            SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damaged_damage_poison"), 6)
    )
    private var currentAnim = textureAnimation
    private var spawnTimer = 0f
    private var spawnLimit = 240f
    private var crawlTime = 0f
    val appearPoint = Vector2()
    /**
     * Starting the counter at the limit keeps the counting block in chasePlayer idle until
     * advanceState resets it to 0.
     */
    init {
        spawnTimer = spawnLimit
    }

    override fun getType() = EnemyKind.MINI_BOSS

    var state: CreatureState = CreatureState.AWAIT
        private set
    /**
     * The state the creature enters once an appear or wait action calls advanceState; CRAWL until
     * it becomes the last sibling.
     */
    var nextState: CreatureState = CreatureState.CRAWL
        private set
    var distanceFactor = .3f
        private set

    /**
     * Scale 0 also gives a collision radius of 0 through the setScale override, so the creature
     * cannot be hit before it appears.
     */
    init {
        setScale(0f)
        reset()
    }

    private fun promoteLastSibling() {
        // Runs after a removal: once exactly one creature is left, it becomes a spawner.
        if (siblings.size == 1) siblings.first().enterSpawnerState()
    }

    private fun spawnChild() {
        with(MainGame.stageScreen) {
            // The child spawns eight velocity steps behind the creature's position, with a random
            // tier from 0 to 9.
            val child = BasicEnemy(spawner.idCounter++, MathUtils.random(9),
                Vector2(
                    position.x - velocity.x * 8f,
                    position.y - velocity.y * 8f
                )
            )
            child.add(enemyLayer)
            // Each spawn also queues a fast-slow chase action for this creature.
            BossFastSlowChaseAction(this@CreatureActor).addToGroup(actionGroup)
        }
    }

    private fun enterSpawnerState() {
        nextState = CreatureState.SPAWNER
        distanceFactor = .2f
        spawnLimit = 320f
        // A crawling creature leaves at once, so its next appearance is already in SPAWNER. In any
        // other state the change applies at the next advanceState.
        if (state == CreatureState.CRAWL) disappear()
    }

    open fun appear() {
        state = CreatureState.APPEAR
        placeAroundPlayer(MathUtils.random(MathUtils.PI2))
        // Stored after placement so a following BossActor can start from the same spot.
        appearPoint.set(x, y)
        crawlTime = 0f
        BossPow3OutAction(this).addToGroup(MainGame.stageScreen.actionGroup)
    }

    fun advanceState() {
        state = nextState
        // Restarting the counter at 0 starts the frame count and spawn checks in chasePlayer.
        spawnTimer = 0f
    }

    fun reset() {
        state = CreatureState.AWAIT
        BossWaitAction(this).addToGroup(MainGame.stageScreen.actionGroup)
    }

    /**
     * Maps health to a stage from 0 to 3: for example, 25% HP gives round(0.75) = 1 (scratched),
     * 10% gives 0 (damaged), and 60% gives 2.
     */
    fun damageStageOf(value: Float) = MathUtils.round(value / maxHp * 3)
    fun setDamageStage(stage: Int) {
        // Stages 2 and 3 restore the base frame but leave damageAnims as it was.
        currentAnim = when (stage) {
            0 -> {
                damageAnims = damagedDamageAnims
                damagedAnim
            }
            1 -> {
                damageAnims = scratchedDamageAnims
                scratchedAnim
            }
            else -> animation
        }
    }

    override fun getShadowAnimation() = shadowAnim

    override fun getDamageAnimations() = damageAnims

    open fun disappear() {
        state = CreatureState.DISAPPEAR
        // Sets waitFrames to 8 * 15 = 120 frames.
        waitFrames = 8f * 15f
        BossPow3InAction(this).addToGroup(MainGame.stageScreen.actionGroup)
    }

    open fun updateAnim() { currentFrame = currentAnim.keyFrame }

    override fun add(group: Group) {
        super.add(group)
        siblings.add(this)
    }

    override fun remove(): Boolean {
        siblings.remove(this)
        // Removing a creature zeroes the health of the sibling with the next actorId.
        siblings.find { it.actorId == actorId + 1 }?.health = 0f
        promoteLastSibling()
        return super.remove()
    }

    override fun damagePlayer() {
        if (state != CreatureState.AWAIT) super.damagePlayer()
    }

    override fun collideWithPlayer() {
        // Player contact only counts once the creature has fully entered its target state.
        if (state == nextState) super.collideWithPlayer()
    }

    override fun chasePlayer() {
        if (spawnTimer < spawnLimit) {
            ++spawnTimer
            // With the spawner limit of 320, all four marks (10, 90, 170, 250) are reached before
            // disappear() at 320.
            if (state == CreatureState.SPAWNER && (spawnTimer == 10f || spawnTimer == 90f ||
                        spawnTimer == 170f || spawnTimer == 250f)) {
                spawnChild()
            }
            if (spawnTimer >= spawnLimit) disappear()
        }
        if (state != CreatureState.AWAIT) {
            // Crawling moves by velocity * speed plus a sideways wobble. crawlTime rises .08 per
            // frame, and its sine tilts the facing by up to 20 degrees each way.
            if (nextState == CreatureState.CRAWL) {
                crawlTime += .08f
                val radian = velocity.angleRad()
                val jitter = MathUtils.sin(crawlTime)
                rotation = velocity.angleDeg() - jitter * 20f
                moveTo(
                    x + velocity.x * speed + MathUtils.cos(radian) * jitter,
                    y + velocity.y * speed - jitter * MathUtils.cos(radian + MathUtils.HALF_PI)
                )
            } else {
                // In SPAWNER the creature only turns toward the player: the velocity becomes a
                // unit vector and the position is not changed here.
                val playerPos = MainGame.stageScreen.player.position
                velocity.set(playerPos.x - position.x, playerPos.y - position.y).nor()
                rotation = velocity.angleDeg()
            }
        }
    }

    override fun setScale(scale: Float) {
        super.setScale(scale)
        // The radius scales with size, for example originY 20 at scale 0.5 gives (20 - 4) * 0.5 =
        // 8.
        collisionBox.radius = (originY - 4f) * scale
    }

    override fun takeDamage(damage: Float, crit: Boolean, element: Element, sourceWeapon: WeaponType) {
        if (state == nextState) {
            super.takeDamage(damage, crit, element, sourceWeapon)
            damageAnims.play(element)
        }
    }

    override fun updateAnimation(delta: Float) {
        // The walk animation only advances once state equals nextState.
        if (state == nextState) currentAnim.update(delta)
        if (damageTimer > 0) --damageTimer
        // While the hit flash shows (8 or more) the damage frame replaces the walking one.
        if (damageTimer < FLASH_FRAMES) updateAnim() else refreshFrame()
    }
}
