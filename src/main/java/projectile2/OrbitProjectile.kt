/*
 * Base for guard projectiles that circle the player. Each update advances the animation, moves
 * angle backwards by params.speed, recomputes orbitRadius from params.range and rangeScale, and
 * then calls the base update. updateState puts the sprite around the player's current position,
 * and updateMovement hits all enemies. Construction spaces the angles of the shared
 * guardProjectiles list evenly and places the new projectile after the last one. addToGroup and
 * onKilled add to and remove from that list.
 */
package projectile2

import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.scenes.scene2d.Group
import com.veltetec.magicball.actors.weapon.AbstractProjectile
import app.effects.GuardTrigger
import app.progression.WeaponType
import game.screens.MainGame
import app.game.SpriteAnimation
import app.weapon.ProjectileParams

/**
 * textureArray needs at least two entries: index 0 holds the animation frames and index 1 the
 * shadow.
 */
abstract class OrbitProjectile(
    textureArray: Array<TextureRegion>,
    params: ProjectileParams,
    frameCount: Int,
    frameDuration: Float
) : AbstractProjectile(WeaponType.GUARD, params) {

    private val animation = SpriteAnimation(
        textureArray[0],
        frameCount,
        frameDuration
    )
    private val texture = textureArray[0]
    final override fun getTexture() = texture
    private val shadowTexture = textureArray[1]
    val frameWidth = animation.frameWidth
    val frameHeight = animation.frameHeight
    /**
     * Degrees. placeInOrbit sets it at construction, and advanceAngle wraps it back up whenever it
     * drops below zero.
     */
    var angle = 0F  // Current angle
    var orbitRadius = 0F
    /**
     * Starts at 0, so orbitRadius stays 0 until something sets rangeScale.
     */
    var rangeScale = 0F

    init {
        // Size the projectile and place it on the orbit around the player
        syncCollisionBox()
        placeAt(frameWidth * params.size, frameHeight * params.size)
        // Runs before addToGroup, so the new projectile is not yet in guardProjectiles while the
        // angles are being spaced.
        placeInOrbit(this)
        placeAroundPlayer(params, this)
    }

    companion object {

        private fun placeInOrbit(projectile: OrbitProjectile) {
            val game = MainGame
            val orbitList = game.stageScreen.projectiles.guardProjectiles
            // With no other orbit projectile, the new one keeps angle 0.
            if (orbitList.isEmpty()) return
            val group = game.stageScreen.effects

            // The +1 counts the new projectile. With three already orbiting, the spacing is 90, so
            // they sit at base, +90 and +180, and the new one goes to +270.
            var spacing = 360 / (orbitList.size + 1F)

            // Spread all orbit projectiles evenly
            if (orbitList.size > 1) for (i in 1 until orbitList.size) {
                var previousAngle: Float = orbitList[i - 1].angle
                orbitList[i].angle = previousAngle + spacing
                // A GuardTrigger is created for every re-spaced projectile, and another one is
                // created below for the first projectile.
                GuardTrigger(orbitList[i])
                    .addToGroup(group)
            }

            // Insert new orbit projectile after the last one
            val lastAngle = orbitList.last().angle
            projectile.angle  = lastAngle + spacing
            GuardTrigger(orbitList.first())
                .addToGroup(group)
        }

        private fun placeAroundPlayer(params: ProjectileParams, projectile: OrbitProjectile) {
            val game = MainGame
            val playerPos = game.stageScreen.player.position
            val range = params.range
            // The first placement uses range, with cosine for x and sine for y. Later, updateState
            // places the projectile by orbitRadius, with sine for x and cosine for y.
            val xPos = range * MathUtils.cosDeg(projectile.angle)
            val yPos = range * MathUtils.sinDeg(projectile.angle)
            projectile.moveTo(xPos + playerPos.x - projectile.originX,
                yPos + playerPos.y - projectile.originY)
        }
    }

    private fun advanceAnimation(delta: Float) {
        animation.update(delta)
    }

    override fun placeAt(width: Float, height: Float) {
        super.placeAt(width, height)
        // The collision circle's radius follows originY as set by the base placeAt.
        collisionBox.radius = originY
    }

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        // Joining the shared list here and leaving it in onKilled keeps guardProjectiles matched
        // to the live orbit projectiles.
        MainGame.stageScreen.projectiles.guardProjectiles.add(this)
    }

    /** Hit triggered enemies by the guard projectile */
    override fun updateMovement() {
        hitAll(params.damage, false, element, weapon)
    }

    override fun updateState() {
        val game = MainGame
        val playerPos = game.stageScreen.player.position
        // Offsets are measured from the player's position each frame, so the orbit follows the
        // player as it moves.
        val offsetX = orbitRadius * MathUtils.sinDeg(angle)
        val offsetY = orbitRadius * MathUtils.cosDeg(angle)
        moveTo(playerPos.x + offsetX - originX, playerPos.y + offsetY - originY)
    }

    open fun advanceAngle() {
        angle -= params.speed
        // Only one wrap below zero is done, for example angle 2 with speed 5 becomes -3 and then
        // 357.
        if (angle < 0) angle += 360F
        // The sprite is turned 90 degrees behind its orbit angle.
        rotation = angle - 90f
    }

    open fun updateRadius() {
        orbitRadius = params.range * rangeScale
    }

    override fun onKilled(): Boolean {
        MainGame.stageScreen.projectiles.guardProjectiles.remove(this)
        return super.onKilled()
    }

    override fun update(delta: Float) {
        advanceAnimation(delta)
        // Angle and radius are updated before super.update, so the base update sees the new
        // values.
        advanceAngle()
        updateRadius()
        super.update(delta)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {

        // Draw shadow effect
        batch.draw(
            shadowTexture,
            x - 2, y + 2,
            originX, originY,
            width, height,
            scaleX, scaleY,
            rotation
        )

        // Draw animated projectile
        batch.draw(
            animation.keyFrame,
            x, y,
            originX, originY,
            width, height,
            scaleX, scaleY,
            rotation
        )
    }
}
