package pinefury

import app.actor.effect.ShadowedActor
import app.battle.Enemy
import app.weapon.ProjectileParams
import app.game.SpriteAnimation
import app.params.EffectParams
import app.progression.Element
import app.progression.WeaponType
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.screens.MainGame

/**
 * Pine fury needle (first evolution). It flies straight from the player's edge along its own copy
 * of the aim and pierces `power` enemies: the hit after the last pierce bursts it.
 *
 * textureArray is the weapon's six regions: needle, burst, critical needle, critical burst, needle
 * shadow and burst shadow.
 */
open class PineFuryBasicProjectile(
    textureArray: Array<TextureRegion>,
    direction: Vector2,
    params: ProjectileParams,
    private val power: Int
) : AbstractProjectile(WeaponType.PINE_FURY, params) {

    /**
     * The first of the weapon's elements.
     */
    override val element: Element = weapon.elements[0]
    // A copy, so later changes to the player's aim do not steer a needle in flight.
    private val direction = direction.cpy().nor()
    /**
     * A var, because applyCrit swaps in the critical needle.
     */
    private var texture = textureArray[0]
    private val burstTexture = textureArray[1]
    private val critTexture = textureArray[2]
    private val critBurstTexture = textureArray[3]
    private val shadowTexture = textureArray[4]
    private val burstShadowTexture = textureArray[5]
    /**
     * Enemies hit so far; compared with power after each hit.
     */
    private var hits = 0

    init {
        // The size is the region scaled by params.size. It is set before the rotation and the
        // collision box use it.
        placeAt(texture.regionWidth * params.size, texture.regionHeight * params.size)
        // The sprite faces along the aim: angleDeg is 0 to the right and grows counterclockwise.
        rotation = this.direction.angleDeg()
        // The collision box takes the size and rotation just set.
        syncCollisionBox()
        val player = MainGame.stageScreen.player
        // Places the needle's origin player.originX units from the player's position along the
        // aim. At 0°, with a player.originX of 10, it sits 10 units to the right.
        moveTo(
            player.position.x + MathUtils.cosDeg(rotation) * player.originX - originX,
            player.position.y + MathUtils.sinDeg(rotation) * player.originX - originY
        )
    }

    override fun getTexture() = texture

    override fun applyCrit() {
        // The critical needle replaces the plain one once.
        if (!isCritical()) {
            super.applyCrit()
            texture = critTexture
        }
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        // Listed in needleProjectiles while on the stage; remove takes it out again.
        MainGame.stageScreen.projectiles.needleProjectiles.add(this)
    }

    override fun remove(): Boolean {
        // Unlisted before the base removal runs, whether or not it still had a parent.
        MainGame.stageScreen.projectiles.needleProjectiles.remove(this)
        return super.remove()
    }

    /**
     * The damage is dealt here, with one crit roll per update shared by every hit of that update.
     */
    override fun updateMovement() = hitUpTo(params.damage, rollCrit(), element, weapon, power)

    override fun updateState() {
        // Off view, the needle is removed without a burst. Otherwise it moves params.speed units
        // per update, not scaled by delta.
        if (MainGame.context.isOutsideView(position, originX, originY)) remove()
        else moveTo(x + direction.x * params.speed, y + direction.y * params.speed)
    }

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        // Damage comes first, so the hit that bursts the needle still lands.
        super.hitEnemy(enemy, damage, crit, element, source)
        // With power 2 the needle passes through two enemies and bursts on the third. A needle
        // already taken off the stage (by its own burst) bursts no more.
        if (hits++ >= power && hasParent()) burst()
    }

    /**
     * Plays the burst where the needle is and removes it.
     */
    open fun burst() {
        // The burst copies the needle's place, size, scale and rotation. A critical needle bursts
        // with the critical frames.
        ShadowedActor(
            SpriteAnimation(if (isCritical()) critBurstTexture else burstTexture, 3, 10f),
            SpriteAnimation(burstShadowTexture, 3),
            EffectParams(x, y, originX, originY, width, height, scaleX, scaleY, rotation)
        ).addToGroup(MainGame.stageScreen.effects)
        // remove also takes the needle off needleProjectiles.
        remove()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // The shadow goes first, offset 2 left and 2 up, so the needle covers it.
        batch.draw(shadowTexture, x - 2f, y + 2f, originX, originY, width, height, scaleX, scaleY, rotation)
        super.draw(batch, parentAlpha)
    }
}
