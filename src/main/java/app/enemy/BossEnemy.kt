/*
 * Draws and animates the boss as a head with two jaws, each drawn over a shadow offset by (-2,
 * +2). Each act call runs the parent update and then, in the CRAWL and SPAWNER states, advances a
 * sine phase that sets how far the jaws open and the alpha. Draw turns the head and both jaws by
 * rotation plus rotationOffset. Each health change that crosses a damage bucket updates the damage
 * stage, refreshFrame swaps the jaws to the matching damage frames, and updateAnim swaps them
 * back. appear and disappear leave sand effects and start spin actions.
 */
package app.enemy

import app.battle.DamageAnimations
import app.boss.action.BossSmoothMoveAction
import app.game.SpriteAnimation
import app.game.Tween
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import effect.SandEffect
import game.screens.MainGame
import kotlin.math.abs
import kotlin.properties.Delegates

class BossEnemy(
    actorId: Int,
    siblings: MutableList<CreatureActor>
) : CreatureActor(
    SpriteAnimation(MainGame.atlasStage.findRegion("boss_head"), 6, 12f),
    60f,
    actorId,
    siblings,
    1f,
    "boss_head"
) {

    override var speed = 1.2f
    override val attackDamage: Float
        get() = contactDamage

    /**
     * Set only through setRotationOffset and added to the angle of every drawn part.
     */
    private var rotationOffset = 0f
    /**
     * Grows only in advanceJaws and is reset to 0 by appear, so each emergence restarts the sine
     * cycle from zero.
     */
    private var phase = 0f
    /**
     * Angle each jaw turns away from the head angle, one jaw plus and the other minus.
     */
    private var jawSpread = 0f

    private val contactDamage = 20f
    override val maxHp = 60000f

    /**
     * Health starts at the maxHp value of 60000. The observer fires only on a real change
     * and swaps damage frames only when the stage bucket changes.
     */
    override var health: Float by Delegates.observable(maxHp) { _, old, new ->
        if (new != old) {
            val newStage = damageStageOf(new)
            val oldStage = damageStageOf(old)
            if (newStage != oldStage) {
                setDamageStage(newStage)
            }
            // The callback runs after the assignment, so health already holds the new value here;
            // once the old value is zero or below, later changes no longer reach the HUD.
            if (old > 0f) MainGame.stageScreen.hud.setScale(health)
        }
    }

    /**
     * Frame 0 is drawn as the first jaw and frame 1 as the second; the shadow and damage
     * animations are read the same way.
     */
    private val jaws = SpriteAnimation(MainGame.atlasStage.findRegion("boss_jaws"), 2)
    private val jawsShadow = SpriteAnimation(MainGame.atlasStage.findRegion("boss_jaws_shadow"), 2)
    private val damageFrames = DamageAnimations(
        normal = SpriteAnimation(MainGame.atlasStage.findRegion("boss_jaws_damage_normal"), 2),
        fire = SpriteAnimation(MainGame.atlasStage.findRegion("boss_jaws_damage_fire"), 2),
        ice = SpriteAnimation(MainGame.atlasStage.findRegion("boss_jaws_damage_ice"), 2),
        electricity = SpriteAnimation(MainGame.atlasStage.findRegion("boss_jaws_damage_electricity"), 2),
        poison = SpriteAnimation(MainGame.atlasStage.findRegion("boss_jaws_damage_poison"), 2)
    )

    private val sandTexture = MainGame.atlasStage.findRegion("boss_sand")

    private val jawSpreadCurve = Tween(0f, 60f, Interpolation.swing)
    private val alphaCurve   = Tween(18f, 10f, Interpolation.swing)

    /**
     * The jaws use their own frame size and half-size as the rotation origin, so they pivot about
     * their frame centre, not the head origin.
     */
    private val jawsWidth     = jaws.frameWidth.toFloat()
    private val jawsHeight    = jaws.frameHeight.toFloat()
    private val halfWidth = jawsWidth / 2f
    private val halfHeight = jawsHeight / 2f

    /**
     * Largest random turn, in degrees either way, that placeAroundPlayer adds to the heading
     * toward the player.
     */
    private val wobbleAmplitude = 20f

    /**
     * Starts as the plain jaws; refreshFrame switches it to damage frames and updateAnim resets it
     * to the plain jaws.
     */
    private var currentFrames: SpriteAnimation = jaws

    private fun advanceByState() {
        // One half-cycle of the absolute sine spans π, about 39 calls at 0.08 in CRAWL and about
        // 79 at 0.04 in SPAWNER; in other states the phase and jaws stay frozen.
        when (state) {
            CreatureState.CRAWL -> advanceJaws(0.08f)
            CreatureState.SPAWNER -> advanceJaws(0.04f)
            else -> {}
        }
    }

    private fun startSpin(from: Float, to: Float) {
        BossSmoothMoveAction(this, from, to).addToGroup(MainGame.stageScreen.actionGroup)
    }

    // Jaw opening and alpha follow the absolute sine of the accumulated phase
    private fun advanceJaws(rate: Float) {
        phase += rate
        // Example: a phase of 0 gives a factor of 0, and a phase near 1.57 gives a factor of 1,
        // the widest point of the curve.
        val factor = abs(MathUtils.sin(phase))
        jawSpread = jawSpreadCurve.interpolate(factor)
        color.a = alphaCurve.interpolate(factor)
    }

    override fun appear() {
        super.appear()
        phase = 0f
        SandEffect(SpriteAnimation(sandTexture, 7, 20f), position, rotation)
            .addToGroup(MainGame.stageScreen.sandLayer)

        // Only an appearance heading into SPAWNER plays the reverse spin.
        if (nextState == CreatureState.SPAWNER) {
            startSpin(360f, 0f)
        }
    }

    override fun refreshFrame() {
        super.refreshFrame()
        currentFrames = damageFrames[getDamageAnimations().index]
    }

    override fun disappear() {
        super.disappear()

        if (nextState == CreatureState.CRAWL) {
            // Example: velocity pointing at 0 rad puts the sand 36 units away at 0.5 rad (about
            // 28.6°); setAngleRad sets the angle outright rather than adding to it.
            val nextPos = position.cpy()
                .add(velocity.cpy().setLength(36f).setAngleRad(velocity.angleRad()+.5f))
            SandEffect(SpriteAnimation(sandTexture, 7, 20f), nextPos, rotation)
                .addToGroup(MainGame.stageScreen.sandLayer)
        } else {
            SandEffect(SpriteAnimation(sandTexture, 7, 20f), position, rotation)
                .addToGroup(MainGame.stageScreen.sandLayer)
            // Leaving toward the spawner state sweeps the spin from 0 to 360, and appear
            // plays it back from 360 to 0.
            startSpin(0f, 360f)
        }

    }

    override fun updateAnim() {
        super.updateAnim()
        currentFrames = jaws
    }

    fun setRotationOffset(value: Float) {
        rotationOffset = value
    }

    override fun act(delta: Float) {
        // The parent update runs first, so the jaws advance using the state it leaves.
        super.act(delta)
        advanceByState()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Nothing is drawn while the boss is out of view (scale 0.5).
        if (!isOutOfView(0.5f)) {
            // The offset from setRotationOffset is added to the rotation of every part, so head and jaws
            // turn together.
            val headAngle = rotation + rotationOffset
            // In AWAIT only the head and its shadow are drawn.
            if (state != CreatureState.AWAIT) {
                // The two jaws split symmetrically about the head angle by jawSpread.
                val firstJawAngle = headAngle + jawSpread
                val secondJawAngle = headAngle - jawSpread

                // shadows
                batch.draw(
                    jawsShadow.getKeyFrameAt(0),
                    x - 2f, y + 2f,
                    halfWidth, halfHeight,
                    jawsWidth, jawsHeight,
                    scaleX, scaleY, firstJawAngle
                )
                // Shadows are drawn before the jaws, and the jaws before the head, so each later
                // part covers the earlier ones.
                batch.draw(
                    jawsShadow.getKeyFrameAt(1),
                    x - 2f, y + 2f,
                    halfWidth, halfHeight,
                    jawsWidth, jawsHeight,
                    scaleX, scaleY, secondJawAngle
                )

                // jaws
                batch.draw(
                    currentFrames.getKeyFrameAt(0),
                    x, y,
                    halfWidth, halfHeight,
                    jawsWidth, jawsHeight,
                    scaleX, scaleY, firstJawAngle
                )
                batch.draw(
                    currentFrames.getKeyFrameAt(1),
                    x, y,
                    halfWidth, halfHeight,
                    jawsWidth, jawsHeight,
                    scaleX, scaleY, secondJawAngle
                )
            }

            // head shadow
            batch.draw(
                getShadowAnimation().keyFrame,
                x - 2f, y + 2f,
                originX, originY,
                width, height,
                scaleX, scaleY, headAngle
            )

            // head
            batch.draw(
                currentFrame,
                x, y,
                originX, originY,
                width, height,
                scaleX, scaleY, headAngle
            )
        }
    }

    override fun placeAroundPlayer(angle: Float) {
        val playerPos = MainGame.stageScreen.player.position
        // Example: a distanceFactor of 1 and a width of 100 give a distance of 280 from the player.
        val distance = distanceFactor * 180f + width

        moveTo(
            playerPos.x + MathUtils.cos(angle) * distance - originX,
            playerPos.y + MathUtils.sin(angle) * distance - originY
        )

        // Points from the boss toward the player. Its length is kept through the angle change and
        // then reduced to 1 by nor.
        velocity.set(playerPos.x - position.x, playerPos.y - position.y)
        velocity.setAngleDeg(velocity.angleDeg() + MathUtils.random(-wobbleAmplitude, wobbleAmplitude)).nor()
        // The head faces the wobbled heading.
        this.rotation = velocity.angleDeg()
    }

}
