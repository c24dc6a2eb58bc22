/*
 * Drives the boss head, the segment holding 80000 health, by extending each step of the
 * BossSegment cycle. Appearing adds a sand pit and a reverse spin, disappearing picks a new orbit
 * angle and spins forward, entering the active state plays a blink, and each pulse plays an attack
 * animation and fires a blood and a resin projectile. Health changes feed the HUD bar through an
 * observable delegate, and once nextState is SPAWNER the timer also spawns minions.
 */
package boss

import app.battle.DamageAnimations
import app.boss.BossHeadAnimation
import app.boss.BossSpin
import effect.SandEffect
import app.enemy.SegmentState
import app.game.SpriteAnimation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import game.screens.MainGame
import kotlin.properties.Delegates

class BossHead(actorId: Int, segments: MutableList<BossSegment>) : BossSegment(
    SpriteAnimation(MainGame.atlasStage.findRegion("boss_head")),
    actorId,
    segments,
    48f
) {
    var rotationOffset = 0f
    var frameIndex = 0
    private val shadow = SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_shadow"))
    private val damageSprites = DamageAnimations(
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_damage_normal")),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_damage_fire")),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_damage_ice")),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_damage_electricity")),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_damage_poison"))
    )
    private val contactDamage = 20f
    override val maxHp = 80000f

    // Keeps the boss health bar in sync with the head's health
    override var health: Float by Delegates.observable(maxHp) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            // The delegate has already stored newValue, so health here is the new amount; once the
            // old value was 0 or below, later changes no longer reach the HUD.
            if (oldValue > 0f) MainGame.stageScreen.hud.setScale(health)
        }
    }

    private val textureBlink = MainGame.atlasStage.findRegion("boss_head_blink")
    private val textureAttack = MainGame.atlasStage.findRegion("boss_head_attack")
    private val textureBlinkShadow = MainGame.atlasStage.findRegion("boss_head_blink_shadow")
    private val textureAttackShadow = MainGame.atlasStage.findRegion("boss_head_attack_shadow")
    private val blinkDamageSprites = DamageAnimations(
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_blink_damage_normal"), 11),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_blink_damage_fire"), 11),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_blink_damage_ice"), 11),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_blink_damage_electricity"), 11),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_blink_damage_poison"), 11)
    )
    private val attackDamageSprites = DamageAnimations(
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_attack_damage_normal"), 5),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_attack_damage_fire"), 5),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_attack_damage_ice"), 5),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_attack_damage_electricity"), 5),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_head_attack_damage_poison"), 5)
    )
    private val texturePit = MainGame.atlasStage.findRegion("boss_pit")
    var currentRegion: TextureRegion = currentFrame
    /**
     * Starts as the plain shadow's key frame; draw paints the shadow from this field, not from
     * shadow.
     */
    var currentShadowRegion: TextureRegion = getShadowAnimation().keyFrame
    /**
     * refreshFrame picks the damage frame from this set by frameIndex; it starts as the plain head
     * set.
     */
    var currentDamageSprites: DamageAnimations = getDamageAnimations()

    init {
        collisionBox.radius = 10f
    }

    private fun startSpin(from: Float, to: Float) {
        BossSpin(this, from, to).addToGroup(MainGame.stageScreen.actionGroup)
    }

    private fun spawnMinion() {
        BossMinion(MainGame.stageScreen.spawner.idCounter++).add(MainGame.stageScreen.enemyLayer)
    }

    override fun beginAppear() {
        super.beginAppear()
        // The pit is left at the spot and rotation chosen by super.beginAppear, then the spin runs
        // from 360 back to 0.
        SandEffect(SpriteAnimation(texturePit, 7, 20f), position, rotation)
            .addToGroup(MainGame.stageScreen.sandLayer)
        startSpin(360f, 0f)
    }

    override fun tickTimer() {
        super.tickTimer()
        if (getNextState() == SegmentState.SPAWNER) {
            when (getTimer()) {
                // Eight minions per cycle, 20 steps apart; at 240 super.tickTimer has already
                // begun the disappear, and a minion is still spawned.
                100f, 120f, 140f, 160f, 180f, 200f, 220f, 240f -> spawnMinion()
            }
        }
    }

    override fun beginDisappear() {
        super.beginDisappear()
        // beginAppear reads this stored angle, in radians from 0 to 2π, at the next placement when
        // the head is the last segment, or for the others when it is the first.
        setOrbitAngle(MathUtils.random(MathUtils.PI2))
        startSpin(0f, 360f)
    }

    override fun refreshFrame() {
        currentFrame = currentDamageSprites.getFrame(frameIndex)
    }

    override fun enterNextState() {
        super.enterNextState()
        BossHeadAnimation(
            this,
            SpriteAnimation(textureBlink, 11, 20f),
            SpriteAnimation(textureBlinkShadow, 11),
            blinkDamageSprites
        ).addToGroup(MainGame.stageScreen.actionGroup)
    }

    override fun emitPulse() {
        super.emitPulse()
        // The spread of the shot pair is 8 or 24, and the resin shot takes the negative value.
        val spread = when (MathUtils.randomBoolean()) {
            true -> 8
            false -> 24
        }
        BossHeadAnimation(
            this,
            SpriteAnimation(textureAttack, 5, 20f),
            SpriteAnimation(textureAttackShadow, 5),
            attackDamageSprites
        ).addToGroup(MainGame.stageScreen.actionGroup)
        // Each projectile gets its own copy of direction, so later changes to the head's direction
        // are not shared with shots already fired.
        BloodProjectile(position, spread, direction.cpy()).spawnIn(MainGame.stageScreen.enemyLayer)
        ResinProjectile(position, -spread, direction.cpy()).spawnIn(MainGame.stageScreen.enemyLayer)
        MainGame.bossProjectileSound?.play()
    }

    override val attackDamage: Float get() {
        return contactDamage
    }

    override fun remove(): Boolean {
        // Zeroes every segment still in the shared list before the head leaves it; if the head
        // itself is listed, its observer pushes 0 to the HUD.
        for (segment in getSegments()) {
            segment.health = 0f
        }
        return super.remove()
    }

    override fun getDamageAnimations(): DamageAnimations {
        return damageSprites
    }

    override fun getShadowAnimation(): SpriteAnimation {
        return shadow
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        val drawRotation = rotation + rotationOffset
        // Nothing is drawn while isOutOfView(0.5f) is true; the shadow is drawn offset by (-2, +2)
        // under the head.
        if (!isOutOfView(0.5f)) {
            batch.draw(currentShadowRegion, x - 2f, y + 2f, originX, originY, width, height, scaleX, scaleY, drawRotation)
            batch.draw(currentFrame, x, y, originX, originY, width, height, scaleX, scaleY, drawRotation)
        }
    }

    override fun updateDamageFlash(delta: Float) {
        if (damageTimer > 0) {
            damageTimer -= 1
        }
        // Below FLASH_FRAMES the plain currentRegion shows; at or above it refreshFrame takes the
        // frame from the current damage set. The counter drops by one per call, whatever delta is.
        if (damageTimer < FLASH_FRAMES) {
            currentFrame = currentRegion
        } else {
            refreshFrame()
        }
    }

    /** The head can be knocked into a spin while it is in its active state. */
    val canSpin: Boolean
        get() = isActive

    /** A minion blew up next to the head: the head spins once and takes [damage]. */
    fun startSpin(damage: Float) {
        startSpin(0f, 360f)
        // The subtraction goes through the observable setter, so the HUD bar follows.
        health -= damage
    }

    /** A resin shot of the head has struck the player: the head recovers a little health. */
    fun onProjectileHit() {
        // Heals 0.5% of 80000, which is 400 per hit, capped at maxHp: at 79800 the result is
        // 80000, not 80200.
        health = minOf(maxHp, health + maxHp * RESIN_HEAL)
    }

    private companion object {
        /** Share of full health a resin hit gives back. */
        const val RESIN_HEAL = 0.005f
    }
}
