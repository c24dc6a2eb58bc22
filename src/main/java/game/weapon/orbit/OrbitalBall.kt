/*
 * A shield projectile kept centred on the player that hits overlapping enemies through hitAll only
 * while its hit cooldown is zero. Its level, capped at maxLevel, picks the animation frame, and
 * decreaseLevel costs one level, starts a 16-act cooldown and removes the orb once the level
 * reaches zero. Each act counts the cooldown down, chooses the shield or damage animation and sets
 * the angle before the base act runs. Adding it to a group registers it in the screen's
 * orbitalBalls list, and removal takes it out again and clears the player's shielded flag.
 */
package game.weapon.orbit

import app.game.SpriteAnimation
import app.progression.Element
import app.progression.WeaponType
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import app.weapon.ProjectileParams
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import kotlin.math.floor

abstract class OrbitalBall(textureArray: Array<TextureRegion>, params: ProjectileParams, maxLevel: Int) :
    AbstractProjectile(WeaponType.SHIELD, params) {
    /**
     * Acts left before hits resume; decreaseLevel sets it and updateTexture lowers it by one per
     * act.
     */
    private var cooldown = 0
    var frame = 0
        private set
    private var maxLevel = maxLevel
    private val shieldAnim = SpriteAnimation(textureArray[0], 5)
    private var currentFrame: TextureRegion = shieldAnim.getKeyFrameAt(0)
    private val damageAnim = SpriteAnimation(textureArray[1], 5)
    private val shadowAnim = SpriteAnimation(textureArray[2], 5)
    var level = 1
        private set

    init {
        syncCollisionBox()
        // Sizing comes before centring, because centring subtracts the origin from the player's
        // position.
        placeAt(currentFrame.regionWidth.toFloat(), currentFrame.regionHeight.toFloat())
        centerOnPlayer(this)
        updateFrame()
    }

    final override fun getTexture(): TextureRegion {
        return currentFrame
    }

    companion object {
        private fun centerOnPlayer(orbital: OrbitalBall) {
            val pos = MainGame.stageScreen.player.position
            orbital.moveTo(pos.x - orbital.originX, pos.y - orbital.originY)
        }
    }

    override fun placeAt(width: Float, height: Float) {
        super.placeAt(width, height)
        // The collision circle's radius equals the vertical origin after sizing.
        collisionBox.radius = originY
    }

    override fun hitAll(
        damage: Float, crit: Boolean, element: Element, source: WeaponType
    ) {
        if(isReady()) {
            super.hitAll(damage, crit, element, source)
        }
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        MainGame.stageScreen.projectiles.orbitalBalls.add(this)
    }

    override fun updateMovement() {
        hitAll(params.damage, rollCrit(), element, weapon)
    }

    override fun updateState() {
        val pos = MainGame.stageScreen.player.position
        moveTo(pos.x - originX, pos.y - originY)
    }

    open fun updateAngle() {
        rotation = MainGame.stageScreen.player.rotation
    }

    open fun removeIfEmpty() {
        if (level <= 0) remove()
    }

    open fun isReady(): Boolean {
        return cooldown == 0
    }

    private fun updateFrame() {
        removeIfEmpty()
        // Maps level to frames 0 to 4: with maxLevel 8, level 1 gives floor(0.5) = 0, level 4
        // gives 2 and level 8 gives 4.
        frame = floor(level.toFloat() / maxLevel * 4F).toInt()
    }

    // While the hit cooldown is in its first half the second animation is shown
    private fun updateTexture() {
        if (cooldown > 0) {
            cooldown--
        }
        // After decreaseLevel sets 16, the next eight acts (cooldown 15 down to 8) show the damage
        // animation, then the shield animation returns.
        currentFrame = (if (cooldown < 8) shieldAnim else damageAnim).getKeyFrameAt(frame)
    }

    open fun addLevel(amount: Int) {
        level += amount
        if (level > maxLevel) level = maxLevel
        updateFrame()
    }

    open fun decreaseLevel() {
        level -= 1
        // Blocks hits for the next 16 calls to act, since isReady needs the cooldown back at 0.
        cooldown = 16
        updateFrame()
        // Plays only while the shield survives; at level zero remove plays the destroy sound
        // instead.
        if (level > 0) MainGame.shieldDamageSound?.play()
    }

    fun updateMaxLevel(value: Int) {
        maxLevel = value
        // The frame is recomputed because it depends on the ratio: level 4 shows frame 2 with max
        // 8 but frame 4 with max 4.
        updateFrame()
    }

    /**
     * Undoes the shield-list registration from addToGroup and clears the player's shielded flag.
     */
    override fun remove(): Boolean {
        MainGame.shieldDestroySound?.play()
        MainGame.stageScreen.player.shielded = false
        MainGame.stageScreen.projectiles.orbitalBalls.remove(this)
        return super.remove()
    }

    override fun act(delta: Float) {
        updateTexture()
        updateAngle()
        super.act(delta)
    }

    override fun draw(
        batch: Batch,
        parentAlpha: Float
    ) {
        // The shadow frame is drawn first, shifted by 2, so the base sprite renders over it.
        batch.draw(
            shadowAnim.getKeyFrameAt(frame),
            x - 2,
            y + 2,
            originX,
            originY,
            width,
            height,
            scaleX,
            scaleY,
            rotation
        )
        super.draw(batch, parentAlpha)
    }
}
