/*
 * Straight-flying, single-hit shot that trails pulse effects. It replaces act with one hit check
 * and one move per call, so the distance per call is params.speed regardless of delta. The first
 * hit damages the enemy through super and removes the shot, and leaving the view also removes it.
 */
package app.weapon.sphere

import app.battle.Enemy
import app.effects.PulseEffect
import app.progression.Element
import app.progression.WeaponType
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import game.screens.MainGame

/**
 * Textures: head, body, shadow, tail. The direction vector is normalised in place, so callers should
 * pass a copy.
 */
class DirectionalProjectile(
    textureArray: Array<TextureRegion>,
    private val direction: Vector2,
    spawnCenter: Vector2,
    params: ProjectileParams
) : AbstractProjectile(WeaponType.ENERGY_SPHERE, params) {

    override val element = weapon.elements[0]
    private val headTexture = textureArray[0]
    private val shadowTexture = textureArray[2]
    val bodyTexture = textureArray[1]
    val tailTexture = textureArray[3]
    override fun getTexture(): TextureRegion = headTexture

    init {
        // Size comes from the head region and does not use params.size.
        this.setSize(headTexture.regionWidth.toFloat(), headTexture.regionHeight.toFloat())
        this.setZIndex(1)
        direction.nor()
        rotation = direction.angleDeg()
        syncCollisionBox()
        // The offset along the heading is only one unit, because cosDeg and sinDeg have magnitude
        // 1; rotation 90 places the origin one unit above spawnCenter.
        moveTo(spawnCenter.x + MathUtils.cosDeg(rotation) - originX, spawnCenter.y + MathUtils.sinDeg(rotation) - originY)
    }

    override fun hitEnemy(enemy: Enemy, damage: Float, crit: Boolean, element: Element, source: WeaponType) {
        // The shot removes itself after its first hit.
        super.hitEnemy(enemy, damage, crit, element, source)
        remove()
    }

    /**
     * A single-target hit check, never critical.
     */
    override fun updateMovement() = hitOne(params.damage, false, element, weapon)

    /**
     * Moves params.speed units per frame regardless of delta. A pulse effect is added each frame
     * while it is in view; once outside the view it is removed.
     */
    override fun updateState() {
        // The move happens before the view check in each call.
        moveTo(x + direction.x * params.speed, y + direction.y * params.speed)
        when {
            MainGame.context.isOutsideView(position, originX, originY) -> remove()
            else -> PulseEffect(this).addToGroup(MainGame.stageScreen.effects)
        }
    }

    override fun act(delta: Float) {
        // Does not call super.act; movement and hit checking run here once per call.
        updateMovement()
        updateState()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // The shadow is drawn first, offset by (-2, +2), then the inherited draw follows.
        batch.draw(
            shadowTexture,
            x - 2F, y + 2F,
            originX, originY, width, height, scaleX, scaleY, rotation
        )
        super.draw(batch, parentAlpha)
    }
}
