package app.battle

import app.game.SpriteAnimation
import game.screens.MainGame

/**
 * A regular wave enemy of tier [tier] (0 to 9): its frames are the [tier]-th regions named [path]
 * in the stage atlas ("enemy", "enemy_shadow", "enemy_damage_fire" ...), four walking frames each.
 */
abstract class BasicEnemy(actorId: Int, tier: Int, path: String) : Enemy(
    SpriteAnimation(MainGame.atlasStage.findRegion(path, tier), FRAMES, FRAMES_PER_SECOND),
    actorId
) {
    /**
     * Every variant is looked up at the same tier index. findRegion returns null for a missing
     * name or index, so each suffix must exist for every tier.
     */
    private val shadowAnimation = SpriteAnimation(MainGame.atlasStage.findRegion("${path}_shadow", tier), FRAMES)
    private val damageAnimations = DamageAnimations(
        SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_normal", tier), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_fire", tier), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_ice", tier), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_electricity", tier), FRAMES),
        SpriteAnimation(MainGame.atlasStage.findRegion("${path}_damage_poison", tier), FRAMES)
    )

    override fun getShadowAnimation() = shadowAnimation

    override fun getDamageAnimations() = damageAnimations

    private companion object {
        /**
         * Walking, shadow and damage animations all have four frames, so the walking frame index
         * is valid in each.
         */
        const val FRAMES = 4
        const val FRAMES_PER_SECOND = 8f
    }
}
