/*
 * Defines a boss minion that spawns on a ring around the boss head with a sand hole effect, pushes
 * apart from overlapping enemies, and dies when it touches the boss head. When it is killed within
 * SIGHT_RANGE of a boss head that can spin, it starts the head's spin with attackDamage, which
 * equals SIGHT_RANGE. Separation reads neighbours from the stage's enemy tree, and the spawn
 * distance depends on the collision radius that init sets before placement runs.
 */
package boss

import app.actor.effect.InterpolatedActor
import app.battle.DamageAnimations
import app.battle.Enemy
import app.game.SpriteAnimation
import effect.SandEffect
import app.progression.EnemyKind
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import game.screens.MainGame
import kotlin.math.cos
import kotlin.math.sin

/**
 * Distance limit for isNear, also reused as the attackDamage value passed to startSpin.
 */
private const val SIGHT_RANGE = 40f
private const val ENEMY_SPEED = 0.48f
private const val ENEMY_HP = 500f

class BossMinion(actorId: Int) : Enemy(SpriteAnimation(MainGame.atlasStage.findRegion("boss_minion"), 4, 8f), actorId) {

    private var rotation = 0f
    override var speed = ENEMY_SPEED
    override var health = ENEMY_HP

    private val explosionAnim = SpriteAnimation(MainGame.atlasStage.findRegion("boss_minion_explosion"), 6, 20f)
    private val shadowAnim = SpriteAnimation(MainGame.atlasStage.findRegion("boss_minion_shadow"), 4)
    private val explosionShadowAnim = SpriteAnimation(MainGame.atlasStage.findRegion("boss_minion_explosion_shadow"), 6)
    private val textureHole = MainGame.atlasStage.findRegion("boss_hole")
    private val damageAnims = DamageAnimations(
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_minion_damage_normal"), 4),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_minion_damage_fire"), 4),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_minion_damage_ice"), 4),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_minion_damage_electricity"), 4),
        SpriteAnimation(MainGame.atlasStage.findRegion("boss_minion_damage_poison"), 4)
    )

    init {
        // Must be set before placeAroundPlayer, which adds the radius to the spawn distance: 8 +
        // 36 gives a ring of 44 units.
        collisionBox.radius = 8f
        placeAroundPlayer(MathUtils.random(MathUtils.PI2))
        InterpolatedActor(this, 30f).addToGroup(MainGame.stageScreen.enemyLayer)
    }

    private fun isNear(target: Vector2): Boolean {
        return position.dst(target) < SIGHT_RANGE
    }

    override fun separateFromNeighbors() {
        // Resolve overlaps: a neighbouring enemy with the larger separation radius gives way, otherwise this minion steps back
        nearbyEnemies.clear()
        // nearbyEnemies is reused between calls, so it is cleared first so that enemies from an
        // earlier query are not acted on again.
        MainGame.stageScreen.enemyTree.retrieveFor(nearbyEnemies, this)
        for (other in nearbyEnemies) {
            if (!other.collidesWith(collisionBox)) {
                continue
            }
            // Only a plain enemy with a larger separation radius is pushed; every other overlap moves
            // this minion instead.
            if (other.getType() == EnemyKind.ENEMY && separationRadius < other.separationRadius) {
                // Overwrites the neighbour's velocity with the normalized difference of its old
                // velocity and the offset from it to this minion, then moves it against that
                // vector by its own speed; if the result is the zero vector, nor leaves it at zero
                // and no step is taken.
                other.velocity.sub(Vector2(position.x - other.position.x, position.y - other.position.y)).nor()
                other.moveTo(other.x - other.velocity.x * other.speed, other.y - other.velocity.y * other.speed)
            } else {
                velocity.sub(Vector2(other.position.x - position.x, other.position.y - position.y)).nor()
                moveTo(x - velocity.x * speed, y - velocity.y * speed)
            }
        }
    }

    override fun getDamageAnimations() = damageAnims
    override fun getDeathAnimation() = explosionAnim
    override fun getDeathShadowAnimation() = explosionShadowAnim
    override fun getShadowAnimation() = shadowAnim
    override val attackDamage = SIGHT_RANGE

    override fun damagePlayer() {
        // Contact with the boss head, not with the player, sets health to zero, so the minion is
        // killed.
        if (MainGame.stageScreen.bossHead.collidesWith(collisionBox)) {
            health = 0f
        }
    }

    override fun onKilled(): Boolean {
        val stageScreen = MainGame.stageScreen
        // Strict distance check: a minion 39 units from the head starts the spin, but one at
        // exactly 40 does not.
        if (stageScreen.bossHead.canSpin && isNear(stageScreen.bossHead.position)) {
            stageScreen.bossHead.startSpin(attackDamage)
        }
        MainGame.enemyDestroySound?.play()
        return super.onKilled()
    }

    override fun getContactDamage() = rotation
    override fun getType() = EnemyKind.ENEMY

    override fun placeAroundPlayer(angle: Float) {
        val stageScreen = MainGame.stageScreen
        val bossPos = stageScreen.bossHead.position
        val spawnDist = collisionBox.radius + 36f
        // Subtracting the origin places the minion's centre, not its corner, on the ring; at angle
        // 0 the x becomes bossX + 44 - originX.
        moveTo(bossPos.x + cos(angle) * spawnDist - originX, bossPos.y + sin(angle) * spawnDist - originY)
        SandEffect(SpriteAnimation(textureHole, 6, 20f), position, rotation).addToGroup(stageScreen.sandLayer)
    }
}
