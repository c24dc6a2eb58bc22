package app.enemy

import app.actor.effect.InterpolatedActor
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame

class BasicEnemy(
    actorId: Int,
    tier: Int,
    private val spawnPoint: Vector2
) : app.battle.BasicEnemy(
    actorId,
    tier,
    "enemy"
) {

    override var speed = 0.48f
    /**
     * Example: a tier of 2 gives (2 + 1) × 300 = 900 health.
     */
    override var health = (tier + 1) * 300f

    override val attackDamage: Float
        get() = contactDamage

    private val contactDamage = 9f + tier

    override val angularSpeed = 0f

    init {
        placeAroundPlayer(0f)
        InterpolatedActor(this, 30f)
            .addToGroup(MainGame.stageScreen.actionGroup)
    }

    override fun placeAroundPlayer(angle: Float) {
        // The angle argument is ignored, so the enemy always appears at its fixed spawnPoint,
        // centred on its origin.
        moveTo(spawnPoint.x - originX, spawnPoint.y - originY)
    }

}
