package boss

import app.battle.DamageAnimations
import app.boss.BossHeadAnimation
import app.boss.BossSpin
import app.effect.PitEffect
import app.enemy.SegmentState
import app.game.SpriteAnimation
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import game.screens.MainGame
import kotlin.properties.Delegates

/**
 * Head of the chain; spawnOffset is 48, past the body segments at 0, 16 and 32.
 */
class BossHead(actorId: Int, list: MutableList<BossSegment>) : BossSegment(
    SpriteAnimation(MainGame.atlasStage.findRegion("boss_head")),
    actorId,
    list,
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
    private val hitRadius = 20f
    private val maxHp = 80000f

    // Keeps the boss health bar in sync with the head's health
    override var hp: Float by Delegates.observable(attackCooldown) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            MainGame.stageScreen.bossHealthBar.setValue(hp)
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
    /**
     * The current textures start as the default ones and are swapped while blink and attack
     * animations run.
     */
    var currentRegion: TextureRegion = getRegion()
    var currentShadowRegion: TextureRegion = getShadowAnimation().region
    var currentDamageSprites: DamageAnimations = getDamageAnimations()

    init {
        collisionBox.size = 10f
    }

    private fun startSpin(from: Float, to: Float) {
        BossSpin(this, from, to).addTo(MainGame.stageScreen.pool)
    }

    private fun spawnMinion() {
        // Takes the shared counter value as the minion index and advances it, so each minion gets
        // a distinct index.
        val counter = MainGame.stageScreen.spawnCounter
        val index = counter.count
        counter.count = index + 1
        BossMinion(index).addToGroup(MainGame.stageScreen.actorGroup)
    }

    override fun beginAppear() {
        super.beginAppear()
        // The pit effect is placed after super.beginAppear has positioned the head, so it uses the
        // new position and rotation.
        PitEffect(SpriteAnimation(texturePit, 7, 20f), position, rotation)
            .addTo(MainGame.stageScreen.groundGroup)
        startSpin(360f, 0f)
    }

    override fun tickTimer() {
        super.tickTimer()
        if (getNextState() == SegmentState.SPAWNER) {
            when (getTimer()) {
                // After the switch to spawning, eight minions appear per cycle, every 20 ticks
                // from 100 to 240.
                100f, 120f, 140f, 160f, 180f, 200f, 220f, 240f -> spawnMinion()
            }
        }
    }

    override fun beginDisappear() {
        super.beginDisappear()
        // A random angle over a full turn (2π rad) is kept for the next appearance, which the
        // other segments follow.
        setOrbitAngle(MathUtils.random(6.2831855f))
        startSpin(0f, 360f)
    }

    override fun showDamageFrame() {
        setRegion(currentDamageSprites.getFrame(frameIndex))
    }

    override fun enterNextState() {
        super.enterNextState()
        BossHeadAnimation(
            this,
            SpriteAnimation(textureBlink, 11, 20f),
            SpriteAnimation(textureBlinkShadow, 11),
            blinkDamageSprites
        ).addTo(MainGame.stageScreen.pool)
    }

    override fun emitPulse() {
        super.emitPulse()
        // Shot pairs fan out to ±8 or ±24, picked at random each pulse.
        val spread = when (MathUtils.randomBoolean()) {
            true -> 8
            false -> 24
        }
        BossHeadAnimation(
            this,
            SpriteAnimation(textureAttack, 5, 20f),
            SpriteAnimation(textureAttackShadow, 5),
            attackDamageSprites
        ).addTo(MainGame.stageScreen.pool)
        // Each shot gets its own copy of direction so later turning of the head does not change
        // its path.
        BossShot(position, spread, direction.cpy()).spawnIn(MainGame.stageScreen.actorGroup)
        BossCounterShot(position, -spread, direction.cpy()).spawnIn(MainGame.stageScreen.actorGroup)
        MainGame.haptics?.pulse()
    }

    override fun getAttackDamage(): Float {
        return hitRadius
    }

    override fun remove(): Boolean {
        // Removing the head also sets every segment's hp to 0, the head's included.
        for (segment in getList()) {
            segment.hp = 0f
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
        // Nothing is drawn while isHidden(0.5f) is true; the shadow is drawn offset by (-2, +2)
        // under the head.
        if (!isHidden(0.5f)) {
            batch.draw(currentShadowRegion, x - 2f, y + 2f, originX, originY, width, height, scaleX, scaleY, drawRotation)
            batch.draw(getRegion(), x, y, originX, originY, width, height, scaleX, scaleY, drawRotation)
        }
    }

    override fun updateDamageFlash(delta: Float) {
        if (damageTimer > 0) {
            damageTimer -= 1
        }
        // The damage frame shows only while damageTimer is 8 or more, then the current region is
        // restored.
        if (damageTimer < 8) {
            setRegion(currentRegion)
        } else {
            showDamageFrame()
        }
    }

    override fun getAttackCooldown(): Float {
        return maxHp
    }
}
