package app.battle

import app.game.SpriteAnimation
import app.physics.CollidableActor
import app.progression.Element
import app.progression.EnemyKind
import app.progression.WeaponType
import app.world.PoisonEffect
import app.world.StunEffect
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import effect.SandEffect
import game.screens.MainGame
import game.spawn.Spawner

/**
 * Anything on the field that the player's weapons hit and that hurts the player: regular enemies,
 * mini-bosses and the parts of the level bosses.
 *
 * Each frame (see [act]) a living enemy animates, chases the player, keeps apart from its
 * neighbours, hurts the player on contact and stays out of the player's circle. A hit
 * ([takeDamage]) flashes the element's damage frames for 8 frames and leaves a short window in
 * which no other hit lands; at health 0 the enemy dies ([onKilled]).
 *
 * Time counts frames, like the rest of the field: speeds are units per frame.
 */
abstract class Enemy(
    /** The walking animation; its frame index also picks the shadow and damage frames. */
    val animation: SpriteAnimation,
    val actorId: Int
) : CollidableActor() {

    /** The region drawn this frame. */
    var currentFrame: TextureRegion = animation.keyFrame

    /** Units moved per frame while chasing. */
    open var speed = 0f

    open var health = 0f

    private var startHealth = 0f

    /** Full health, by default the health the enemy had when it was put on the field. */
    open val maxHp: Float
        get() = startHealth

    /** Damage done to the player on contact. */
    abstract val attackDamage: Float

    /** Degrees the enemy turns each frame; 0 keeps it upright. */
    open val angularSpeed = 0f

    /** What the enemy counts as: a plain enemy or a mini-boss (boss parts count as mini-bosses). */
    open fun getType() = EnemyKind.ENEMY

    /** Heading of the last step, a unit vector (or zero before the first one). */
    val velocity = Vector2()

    /** Direction the enemy faces; follows [velocity] unless a subclass aims it itself. */
    val direction = Vector2()

    /** Frames left of the hit flash; the damage frames show while it is 8 or more. */
    var damageTimer = 0

    /** True while a stun holds the enemy; it stands frozen meanwhile. */
    var stunned = false

    /** Neighbours found in the enemy grid this frame (reused list). */
    val nearbyEnemies = ArrayList<Enemy>()

    private var poisoned = false
    private var killed = false
    private val step = Vector2()

    init {
        // The collision box is synced after sizing, so it follows the frame size just set.
        placeAt(animation.frameWidth.toFloat(), animation.frameHeight.toFloat())
        syncCollisionBox()
    }

    abstract fun getShadowAnimation(): SpriteAnimation

    abstract fun getDamageAnimations(): DamageAnimations

    /** Played once where the enemy died; none by default. */
    open fun getDeathAnimation(): SpriteAnimation? = null

    /** Shadow of the death animation, drawn under it. */
    open fun getDeathShadowAnimation(): SpriteAnimation? = null

    /** Damage a touch does to the player. */
    open fun getContactDamage() = attackDamage

    /** Size that decides who gives way when two enemies overlap: the smaller one moves. */
    open val separationRadius: Float
        get() = collisionBox.radius

    /** Puts the enemy on the field, in [group] and in the spawner's list of live enemies. */
    open fun add(group: Group) {
        // maxHp is the health at this moment, so health must be set before add(). Adding again
        // takes the current health as full.
        startHealth = health
        group.addActor(this)
        MainGame.stageScreen.spawner.enemies.add(this)
    }

    override fun remove(): Boolean {
        // Leaves the spawner's list before the stage, so that list drops every enemy removed
        // through this method.
        MainGame.stageScreen.spawner.enemies.remove(this)
        return super.remove()
    }

    /**
     * Moves to the spot in direction [angle] (radians) from the player just outside the view, so
     * the enemy walks in from off screen.
     */
    open fun placeAroundPlayer(angle: Float) {
        val spot = Spawner.edgeOfView(MainGame.stageScreen.player.position, angle, width)
        moveTo(spot.x - originX, spot.y - originY)
    }

    /** One step of [speed] straight at the player. */
    open fun chasePlayer() {
        val player = MainGame.stageScreen.player.position
        // nor() leaves a zero vector at zero, so an enemy on the player's exact spot does not
        // step.
        velocity.set(player.x - position.x, player.y - position.y).nor()
        direction.set(velocity)
        moveTo(x + velocity.x * speed, y + velocity.y * speed)
    }

    /**
     * A regular enemy overlapping another one steps away from it, so a crowd spreads around the
     * player instead of piling up; the bigger enemy keeps its place.
     */
    open fun separateFromNeighbors() {
        // Only regular enemies give way. Mini-bosses and boss parts still count as neighbours that
        // regular enemies step away from.
        if (getType() != EnemyKind.ENEMY) return
        nearbyEnemies.clear()
        MainGame.stageScreen.enemyTree.retrieveFor(nearbyEnemies, this)
        for (other in nearbyEnemies) {
            // Equal radii give way on both sides, so two same-size enemies push apart. Each
            // overlapping neighbour adds one step of speed, so a dense crowd moves further in one
            // frame.
            if (other.separationRadius >= separationRadius && other.collidesWith(collisionBox)) {
                step.set(position.x - other.position.x, position.y - other.position.y).nor()
                moveTo(x + step.x * speed, y + step.y * speed)
            }
        }
    }

    /** Hurts the player when the two circles touch (the player's own cooldown limits the rate). */
    open fun damagePlayer() {
        val player = MainGame.stageScreen.player
        if (player.isHitBy(collisionBox)) player.takeDamage(getContactDamage())
    }

    /** Keeps the enemy's circle out of the player's: it is pushed back to where they just touch. */
    open fun collideWithPlayer() {
        val player = MainGame.stageScreen.player
        if (!player.collidesWith(collisionBox)) return
        val reach = player.collisionBox.radius + collisionBox.radius
        step.set(position.x - player.position.x, position.y - player.position.y)
        // At the player's exact centre the offset is zero and setLength leaves it zero, so the
        // enemy backs off opposite its last heading. With zero velocity too it stays on the
        // player's centre.
        if (step.isZero) step.set(velocity).scl(-1f)
        step.setLength(reach)
        // Radii 10 and 6 put the centres 16 apart. Subtracting the origin turns that centre into
        // the actor's position.
        moveTo(player.position.x + step.x - originX, player.position.y + step.y - originY)
    }

    /**
     * A hit of [damage] of [element] from [sourceWeapon]: scaled by the run's multiplier for the
     * element, counted in the weapon's total damage, shown with the element's damage frames.
     * Poison also starts the poison ticks (once per enemy).
     */
    open fun takeDamage(damage: Float, crit: Boolean, element: Element, sourceWeapon: WeaponType) {
        // A dead enemy loses no more health and credits no weapon.
        if (killed) return
        val screen = MainGame.stageScreen
        val stuff = screen.stuff
        // 20 fire damage with damageFire 1.5 takes 30 health.
        val dealt = damage * when (element) {
            Element.NORMAL -> stuff.damageNormal
            Element.FIRE -> stuff.damageFire
            Element.ICE -> stuff.damageIce
            Element.ELECTRICITY -> stuff.damageElectricity
            Element.POISON -> stuff.damagePoison
        }
        health -= dealt
        // Only the first weapon whose weaponData matches is credited; with no match, nothing is.
        screen.weapons.all.firstOrNull { it.weaponData == sourceWeapon }?.let { it.totalDamage += dealt }
        // takeDamage does not check canBeHit itself, so it is up to callers to keep hits 16 frames
        // apart.
        damageTimer = HIT_FRAMES
        getDamageAnimations().play(element)
        // poisoned is never cleared here, so this method starts at most one PoisonEffect per
        // enemy.
        if (element == Element.POISON && !poisoned) {
            poisoned = true
            // A base of 1 second with frequencyPoison 2 gives a tick every 0.5 seconds.
            PoisonEffect(this, sourceWeapon, POISON_INTERVAL / stuff.frequencyPoison).addToWorld()
        }
    }

    /** Whether the window after the last hit is over, so the enemy can be hit again. */
    fun canBeHit() = damageTimer == 0

    /** Holds the enemy still for a moment; a stun already running is not stacked. */
    fun stun() {
        // This class never sets stunned, so the no-stacking check relies on the stun effect
        // setting it.
        if (!stunned && !killed) StunEffect(this, STUN_SECONDS).addToWorld()
    }

    /**
     * Death: counts the kill, gives the xp of a kill (and a coin with the Hand of Midas), plays
     * the death animation if any and leaves the field. Returns false if it was already dead.
     */
    open fun onKilled(): Boolean {
        // The killed flag makes the kill rewards and the death effects run once, even when act and
        // an outside kill both reach here.
        if (killed) return false
        killed = true
        // A kill without a hit (a Doomsayer strike) leaves no health, so the effects on it end.
        if (health > 0f) health = 0f
        val screen = MainGame.stageScreen
        // Xp is KILL_XP times xpEnemy, so xpEnemy 1.2 gives 1.2 per kill.
        screen.player.killCounter++
        screen.player.gainXp(KILL_XP * screen.stuff.xpEnemy)
        if (screen.stuff.dropCoin) screen.player.addCoins(1)
        getDeathShadowAnimation()?.let {
            // The shadow sits 2 left and 2 up, the offset draw uses. It is added before the death
            // animation, so it is drawn beneath it.
            SandEffect(it, Vector2(position.x - 2f, position.y + 2f), rotation).addToGroup(screen.effects)
        }
        getDeathAnimation()?.let { SandEffect(it, position, rotation).addToGroup(screen.effects) }
        // remove() also drops the enemy from the spawner's list.
        remove()
        return true
    }

    /**
     * Whether the enemy is out of the area around the player that [scale] of the view spans, where
     * it is not drawn.
     */
    fun isOutOfView(scale: Float) = MainGame.context.isOutsideViewScaled(position, originX, originY, scale)

    open fun updateAnimation(delta: Float) {
        animation.update(delta)
        updateDamageFlash(delta)
    }

    /** Counts the hit flash down and shows the damage frame or the walking frame. */
    open fun updateDamageFlash(delta: Float) {
        // Decrement, then compare. After a hit sets 16, timer values 15 down to 8 show the damage
        // frame (8 frames) and 7 down to 0 the walking frame.
        if (damageTimer > 0) damageTimer--
        if (damageTimer < FLASH_FRAMES) currentFrame = animation.keyFrame else refreshFrame()
    }

    /** Shows the damage frame of the last hit's element for the current animation frame. */
    open fun refreshFrame() {
        currentFrame = getDamageAnimations().getFrame(animation.frameIndex)
    }

    override fun act(delta: Float) {
        // Checked first, so an enemy brought to 0 by a hit dies on its next act without moving or
        // hurting the player.
        if (health <= 0f) {
            onKilled()
            return
        }
        // A stunned enemy stands frozen: no animation, no turning, no step of its own; only its
        // hit flash runs out.
        if (!stunned) {
            updateAnimation(delta)
            rotation += angularSpeed
            chasePlayer()
        } else {
            updateDamageFlash(delta)
        }
        // Separation, contact damage and the push from the player run even while stunned.
        separateFromNeighbors()
        // Damage is checked before the push-out, so an overlapping enemy hurts the player before
        // being moved back to bare contact.
        damagePlayer()
        collideWithPlayer()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // An enemy outside the area at scale 0.5 is not drawn but still acts.
        if (isOutOfView(0.5f)) return
        // The shadow uses the walking frame index even while a damage frame shows, and is drawn
        // first so it lies beneath.
        batch.draw(getShadowAnimation().getKeyFrameAt(animation.frameIndex), x - 2f, y + 2f, originX, originY, width, height, scaleX, scaleY, rotation)
        batch.draw(currentFrame, x, y, originX, originY, width, height, scaleX, scaleY, rotation)
    }

    companion object {
        /** Frames of the hit window; the damage frames show during the first half. */
        const val HIT_FRAMES = 16
        /**
         * Timer values at or above this show the damage frames. BossHeadAnimation reads it too.
         */
        const val FLASH_FRAMES = 8
        const val KILL_XP = 1f
        /** Seconds between poison ticks at the base poison frequency. */
        const val POISON_INTERVAL = 1f
        /**
         * Seconds, unlike the frame counts above.
         */
        const val STUN_SECONDS = 1f
    }
}
