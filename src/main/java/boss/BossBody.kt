/*
 * Builds one body segment of the boss chain, picking its sprite, shadow and five element damage
 * animations from the atlas by the order index, and passing order * 16 as its spawn offset.
 * Movement, state changes and damage rules come from BossSegment; this class supplies a contact
 * damage of 10, one hit point and a collision radius that shrinks with order.
 */
package boss

import app.battle.DamageAnimations
import app.game.SpriteAnimation
import game.screens.MainGame

class BossBody(
    actorId: Int,
    segments: MutableList<BossSegment>,
    order: Int
) : BossSegment(
    textureAnimation = SpriteAnimation(
        texture = MainGame.atlasStage.findRegion("boss_body", order),
        frameCount = 12,
        duration = 20f
    ),
    actorId,
    segments,
    order * 16f
) {
    private val shadow = SpriteAnimation(
        MainGame.atlasStage.findRegion("boss_body_shadow", order),
        12
    )
    private val damageSprites = DamageAnimations(
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_body_damage_normal", order), 12),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_body_damage_fire", order), 12),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_body_damage_ice", order), 12),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_body_damage_electricity", order), 12),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_body_damage_poison", order), 12)
    )
    /**
     * contactDamage is returned as the attack damage.
     */
    private val contactDamage = 10f
    override val maxHp = 1f
    /**
     * Each body starts at its maxHp of 1.
     */
    override var health = maxHp

    init {
        // The radius narrows down the chain: order 0 gets 16, order 1 gets 13, and order 2 or any
        // higher order gets 11.
        collisionBox.radius = when (order) {
            0 -> 16f
            1 -> 13f
            else -> 11f
        }
    }

    override val attackDamage: Float get() {
        return contactDamage
    }

    override fun getDamageAnimations(): DamageAnimations {
        return damageSprites
    }

    override fun getShadowAnimation(): SpriteAnimation {
        return shadow
    }
}
