/*
 * A boss segment that trails the creature whose actorId is one lower. It takes that leader's
 * appear point and heading when it appears, and steers toward the leader while crawling. Its speed
 * and max HP grow or shrink with bossWeight. An observed health property swaps the damage-stage
 * sprite whenever the rounded stage changes.
 */
package app.enemy

import app.game.SpriteAnimation
import com.badlogic.gdx.graphics.g2d.Batch
import game.screens.MainGame
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BossActor(
    actorId: Int,
    siblings: MutableList<CreatureActor>,
    bossWeight: Float,
    waitFrames: Float
) : CreatureActor(
    SpriteAnimation(MainGame.atlasStage.findRegion("boss_body"), 6, 12f),
    waitFrames, actorId, siblings, bossWeight, "boss_body"
) {
    override val attackDamage = 10f
    /**
     * For example, bossWeight 0.5 gives 10000 + 20000 * 0.5 = 20000 HP.
     */
    override val maxHp = 10000f + 20000f * bossWeight
    override var speed = bossSpeed(.044f)
    override var health by HpObserver(maxHp, this)
    /**
     * The leader must already be in siblings when this boss is constructed, or the `!!` throws.
     */
    private val leader = siblings.find { it.actorId == actorId - 1 }!!

    override fun appear() {
        super.appear()
        speed = bossSpeed(.044f)
    }

    override fun disappear() {
        super.disappear()
        speed = bossSpeed(.088f)
    }

    override fun chasePlayer() {
        // The velocity is the raw gap to the leader, not a unit vector. The crawl branch of
        // super.chasePlayer moves by velocity * speed, so each frame closes a fraction of that
        // gap; other non-waiting states replace it with a unit vector toward the player.
        velocity.set(leader.position.x - position.x, leader.position.y - position.y)
        super.chasePlayer()
    }

    /**
     * Lighter bosses move faster: weight 0.5 gives .044 + 0.5 * .14 = .114 while appearing, and
     * .088 + .07 = .158 after disappear().
     */
    private fun bossSpeed(base: Float) = base + (1f - weight) * .14f

    override fun draw(batch: Batch, parentAlpha: Float) {
        // Nothing is drawn while out of view (scale 0.5), shadow included.
        if (!isOutOfView(.5f)) {
            with(getShadowAnimation().keyFrame) {
                batch.draw(this, x - 2f, y + 2f, originX, originY, width, height, scaleX, scaleY, rotation)
            }
            batch.draw(currentFrame, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
        }
    }

    /**
     * The random angle is ignored: the segment starts where its leader appeared, with the leader's
     * velocity and facing, and appear() then records this spot as its own appearPoint.
     */
    override fun placeAroundPlayer(angle: Float) {
        moveTo(leader.appearPoint.x, leader.appearPoint.y)
        velocity.set(leader.velocity)
        rotation = velocity.angleDeg()
    }

    private class HpObserver(initialValue: Float, private val boss: BossActor) : ObservableProperty<Float>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Float, newValue: Float) {
            if (newValue != oldValue) {
                val newLevel = boss.damageStageOf(newValue)
                // For example, with maxHp 20000 and health falling from 11000 (1.65 rounds to 2)
                // to 9000 (1.35 rounds to 1), the stage changes, so the scratched sprites are
                // applied once rather than on every hit.
                if (newLevel != boss.damageStageOf(oldValue)) boss.setDamageStage(newLevel)
            }
        }
    }
}
