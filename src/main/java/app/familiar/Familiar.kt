/*
 * Base projectile for grimoire familiars: a sprite that orbits the player, chases an enemy and can
 * carry health back. updateState switches on state. REST orbits and counts down to IDLE, ATTACK
 * chases target, HEAL flies to the player, and RETURN flies to the orbit slot and drops to REST.
 * Hits on the target move ATTACK to HEAL or RETURN. checkReturnHeal pays the stored heal when a
 * HEAL familiar touches the player. All familiars share the grimoireProjectiles list, which
 * addToGroup fills and remove empties; spreadOrbits reads it to give each familiar its own angle.
 */
package app.familiar

import app.battle.Enemy
import app.effects.MinionFollower
import app.game.SpriteAnimation
import app.progression.Element
import app.progression.WeaponType
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import states.FamiliarState
import app.weapon.ProjectileParams

abstract class Familiar(textureArray: Array<TextureRegion>, params: ProjectileParams, lifesteal: Float) : AbstractProjectile(WeaponType.GRIMOIRE, params) {

    final override fun getTexture(): TextureRegion
        = sprite

    override fun placeAt(width: Float, height: Float) {
        super.placeAt(width, height)
        // The radius is the vertical origin less 6, so an originY of 20 gives 14.
        collisionBox.radius = originY - 6f
    }

    final override val element: Element

    var lifesteal: Float

    /**
     * Heal amount fixed by startHeal and paid by endHeal, then reset to 0; 0 means there is
     * nothing to pay.
     */
    private var savedHealth: Float = 0f
    /**
     * Orbit slot in degrees: 90 at start, and possibly moved by spreadOrbits.
     */
    private var angle: Float

    /**
     * Counts rest() calls, not seconds, and goes back to 0 when rest ends.
     */
    private var cooldownTimer: Float = 0f
    /**
     * Only this animation is advanced. Its frame index also picks the frames drawn from the heal
     * and return strips and sets the pulse scale.
     */
    private val idleAnimation: SpriteAnimation
    private val healAnimation: SpriteAnimation
    private val returnAnimation: SpriteAnimation
    private var currentAnimation: SpriteAnimation

    private val sprite: TextureRegion

    /**
     * Enemy chased in ATTACK. It is cleared after every hit on it, so attackTarget looks a target
     * up again on a later update.
     */
    var target: Enemy? = null
    var state: FamiliarState
    var orbitRadius: Float
    val frameWidth: Int
    val frameHeight: Int

    /**
     * Order matters here. Frame sizes come from the first texture before placeAt, and spreadOrbits
     * runs before placeAroundPlayer because it can change angle, which is read when that call is
     * made.
     */
    init {
        this.lifesteal = lifesteal
        this.sprite = textureArray[0]
        element = weapon.upgrade.element

        idleAnimation = SpriteAnimation(sprite, 6, 16f)
        healAnimation = SpriteAnimation(textureArray[1], 6);
        returnAnimation = SpriteAnimation(textureArray[2], 6)
        currentAnimation = idleAnimation
        state = FamiliarState.REST
        angle = 90f
        orbitRadius = 24f
        frameWidth = sprite.regionWidth
        frameHeight = sprite.regionHeight

        syncCollisionBox()
        // params.size scales the whole strip's size; setSize then keeps a sixth of the width.
        placeAt(frameWidth * params.size, frameHeight * params.size)
        spreadOrbits(this)
        placeAroundPlayer(this, angle)
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        MainGame.stageScreen.projectiles.grimoireProjectiles.add(this)
    }

    /**
     * With n listed familiars the step is 360 / (n + 1). For example, two listed with the first at
     * 90 give a step of 120: the second moves to 210 and the given familiar to 330. One listed
     * gives a step of 180 and 270 for the given familiar. An empty list leaves its angle
     * unchanged.
     */
    private fun spreadOrbits(familiar: Familiar) {
        val familiars = MainGame.stageScreen.projectiles.grimoireProjectiles
        if (familiars.isEmpty()) return

        val group = MainGame.stageScreen.effects

        val step = 360f / (familiars.size + 1f)

        if (familiars.size > 1) {
            for (i in 1 until familiars.size) {
                // The first keeps its angle and each later one sits step past the previous one.
                familiars[i].angle = familiars[i - 1].angle + step
                MinionFollower(familiars[i]).addToGroup(group)
            }
        }

        familiar.angle = familiars.last().angle + step
        MinionFollower(familiars.first()).addToGroup(group)
    }

    /**
     * Offsets the origin from the player by the sine and cosine of angle, under one unit. Since
     * state starts as REST, rest() calls orbitPlayer, which moves it onto the orbitRadius slot.
     */
    private fun placeAroundPlayer(familiar: Familiar, angle: Float) {
        val player = MainGame.stageScreen.player
        val playerPosition = player.position
        val left = playerPosition.x + MathUtils.sinDeg(angle) - familiar.originX
        val bottom = playerPosition.y + MathUtils.cosDeg(angle) - familiar.originY
        familiar.moveTo(left, bottom)
    }

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        // Hits on other enemies do nothing. On the target during ATTACK, true crit starts a heal and
        // false crit returns, and only then is damage dealt. The target is cleared in any state.
        if (enemy == target) {
            if (state == FamiliarState.ATTACK) {
                if (crit) {
                    startHeal()
                } else {
                    state = FamiliarState.RETURN
                }
                super.hitEnemy(enemy, damage, crit, element, source)
            }
            target = null
        }
    }

    /**
     * Linear scan for the enemy whose actorId matches the player's targetId. If none matches,
     * target becomes null and attackTarget calls this again on its next update. Subclasses may
     * override the choice.
     */
    open fun findTarget() {
        var found: Enemy? = null
        for (enemy in MainGame.stageScreen.spawner.enemies) {
            if (enemy.actorId == MainGame.stageScreen.player.targetId) {
                found = enemy
                break;
            }
        }
        target = found
    }

    /**
     * Leaving the shared list means later spreadOrbits calls no longer count this familiar.
     */
    override fun remove(): Boolean {
        MainGame.stageScreen.projectiles.grimoireProjectiles.remove(this)
        return super.remove()
    }

    /**
     * A crit is rolled afresh on every update and passed to hitAll. On the target it decides
     * between HEAL and RETURN in hitEnemy.
     */
    override fun updateMovement() {
        hitAll(params.damage, rollCrit(), element, weapon)
        checkReturnHeal()
    }

    override fun updateState() {
        when (state) {
            FamiliarState.IDLE -> orbitPlayer()
            FamiliarState.ATTACK -> attackTarget()
            FamiliarState.HEAL -> moveToHeal()
            FamiliarState.RETURN -> returnToPlayer()
            FamiliarState.REST -> rest()
            else -> {}
        }
    }

    /**
     * Normalizes the given vector in place, so a caller that still needs its length must pass a
     * copy. The step is params.speed long: speed 4 toward (3, 4) moves by (2.4, 3.2). The familiar
     * then turns to face that way.
     */
    private fun moveAlong(velocity: Vector2) {
        velocity.nor()
        val dx = velocity.x * params.speed
        val dy = velocity.y * params.speed
        moveTo(x + dx, y + dy)
        rotation = velocity.angleDeg()
    }

    private fun checkReturnHeal() {
        val player = MainGame.stageScreen.player
        // Reaching the player while in HEAL switches to RETURN. The heal applies only when
        // savedHealth is nonzero, so a lifesteal of 0 never heals.
        if (state == FamiliarState.HEAL && player.collidesWith(collisionBox)) {
            state = FamiliarState.RETURN

            if (savedHealth != 0f) {
                endHeal()
            }
        }
    }

    open fun onHealStarted() {
        MainGame.grimoireLifestealSound?.play()
    }

    /**
     * Called from hitEnemy on a crit. The stored amount is paid only when checkReturnHeal sees the
     * familiar touch the player.
     */
    fun startHeal() {
        state = FamiliarState.HEAL
        currentAnimation = healAnimation
        // lifesteal is the share of a hit's damage that comes back as health: 0.006 of 100 heals 0.6.
        savedHealth = lifesteal * params.damage
        onHealStarted()
    }

    /**
     * Takes the grimoire's running lifesteal total (0.006 is the card's 0.6 %) as this familiar's
     * [lifesteal], the share of its damage that a heal brings back to the player.
     */
    fun updateLifesteal(lifesteal: Float) {
        this.lifesteal = lifesteal
    }

    /**
     * Zeroing savedHealth after paying means a later contact pays nothing until startHeal runs
     * again.
     */
    private fun endHeal() {
        currentAnimation = idleAnimation
        MainGame.stageScreen.player.heal(savedHealth)
        savedHealth = 0f
    }

    override fun act(delta: Float) {
        // Animation and pulse scale advance before super.act runs.
        advanceAnimation(delta)
        updatePulseScale()

        super.act(delta)

    }

    // width of one of the six animation frames
    override fun setSize(width: Float, height: Float) {
        super.setSize(width / 6, height)
    }

    /**
     * Draws two layers. First comes the return strip, shifted 2 left and 2 up, then the current
     * strip on top at the actor's own position. Both take idleAnimation's frame index.
     */
    override fun draw(batch: Batch, parentAlpha: Float) {

        batch.draw(
            returnAnimation.getKeyFrameAt(idleAnimation.frameIndex),
            x - 2f,
            y + 2f,
            originX,
            originY,
            getWidth(),
            getHeight(),
            scaleX,
            scaleY,
            rotation
        )

        batch.draw(
            currentAnimation.getKeyFrameAt(idleAnimation.frameIndex),
            x,
            y,
            originX,
            originY,
            getWidth(),
            getHeight(),
            scaleX,
            scaleY,
            rotation
        )
    }

    /**
     * With no enemies at all it neither moves nor changes state. Leaving the view sends it back. A
     * missing or dead target triggers a new lookup and skips movement for this update.
     */
    private fun attackTarget() {
        if (MainGame.stageScreen.spawner.enemies.isEmpty()) return

        if (MainGame.context.isOutsideView(position, originX, originY)) {
            state = FamiliarState.RETURN
            return
        }
        val targetEnemy = target
        if (targetEnemy == null || targetEnemy.health <= 0 ) {
            findTarget()
            return
        }
        val dx: Float = targetEnemy.position.x - position.x
        val dy: Float = targetEnemy.position.y - position.y
        val dir = Vector2(dx,dy)
        moveAlong(dir)
    }

    /**
     * Flies at the player's position each update until checkReturnHeal ends the trip on contact.
     */
    private fun moveToHeal() {
        val player = MainGame.stageScreen.player
        val dx = player.position.x - position.x
        val dy = player.position.y - position.y
        val dir = Vector2(dx,dy)
        moveAlong(dir)
    }


    private fun orbitPlayer() {
        val player = MainGame.stageScreen.player
        val pos = player.position
        // Orbit point: player position plus orbitRadius (24 by default) times the trig of angle,
        // then less originX and originY.
        val x = pos.x +  MathUtils.cosDeg(angle) * orbitRadius
        val y = pos.y +  MathUtils.sinDeg(angle) * orbitRadius
        moveTo(x - originX, y - originY)
        // While orbiting it faces the same way as the player.
        rotation = MainGame.stageScreen.player.rotation
    }

    /**
     * Counts calls, not time. Recharge 2 sets the limit to 120, so IDLE comes on the 121st call
     * with the counter back at 0.
     */
    private fun rest() {
        orbitPlayer()
        if (cooldownTimer >= params.recharge * 60f) {
            cooldownTimer = 0f
            state = FamiliarState.IDLE;
        } else {
            cooldownTimer++
        }
    }

    private fun returnToPlayer() {
        val player = MainGame.stageScreen.player
        val pos = player.position
        // Aims at the same orbit slot that orbitPlayer uses.
        val x = pos.x +  MathUtils.cosDeg(angle) * orbitRadius
        val y = pos.y +  MathUtils.sinDeg(angle) * orbitRadius
        val toOrbitSlot = Vector2(x - position.x, y - position.y)
        // Copied because moveAlong normalizes its argument and the distance check below needs the
        // original length.
        val dir = toOrbitSlot.cpy()
        moveAlong(dir)
        // Within one step of the slot it switches to REST, and rest() then places it exactly on
        // the slot through orbitPlayer.
        if (toOrbitSlot.len() <= params.speed) {
            state = FamiliarState.REST
        }
    }

    private fun advanceAnimation(delta: Float) {
        idleAnimation.update(delta)
    }

    // scale follows the current animation frame
    private fun updatePulseScale() {
        // Frames 0 to 5 give 1, 0.9, 0.8, 0.7, 0.8, 0.9, a pulse back to 1. Any other index skips
        // setScale.
        val factor: Float = when (idleAnimation.frameIndex) {
            0 -> 1f
            1 -> 0.9f
            2 -> 0.8f
            3 -> 0.7f
            4 -> 0.8f
            5 -> 0.9f
            else -> return
        }

        setScale(factor)
    }
}
