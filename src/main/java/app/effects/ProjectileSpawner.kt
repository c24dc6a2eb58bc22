/*
 * Wind-up animation held beside the player along the aim direction. When its frames finish once,
 * it launches one fireball, picked by type, and removes itself. Non-wave types grow from zero
 * scale over 60 advance calls. Each projectile gets params.copy() and the same texture array.
 */
package app.effects

import app.actor.effect.DelayedActor
import app.game.SpriteAnimation
import app.game.Tween
import app.weapon.fireball.ChainFireballProjectile
import app.weapon.fireball.RadialFireballProjectile
import app.weapon.fireball.SpreadFireballProjectile
import app.weapon.fireball.WaveFireballProjectile
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.MathUtils
import app.weapon.ProjectileParams
import game.screens.MainGame

class ProjectileSpawner(
    private val textureArray: Array<TextureRegion>,
    private val params: ProjectileParams,
    frameCount: Int,
    private val type: Int,
    private val variant: Int
) : DelayedActor() {

    private val maxDuration = 60.0f
    private var elapsedTime = 0.0f
    private val frameSprite = SpriteAnimation(textureArray[1], frameCount, 10.0f)
    private val shadowSprite = SpriteAnimation(textureArray[8], frameCount)
    /**
     * Counts advance calls, not time: after 30 calls sineOut(0.5) gives a scale of about 0.71.
     */
    private val scaleTween = Tween(0.0f, 1.0f, Interpolation.sineOut)
    /**
     * Example: a player collision radius of 10 and size 1.5 put the spawner 22 units out.
     */
    private val radius = MainGame.stageScreen.player.collisionBox.radius + params.size * 8.0f

    init {
        setSize(frameSprite.frameWidth * params.size, frameSprite.frameHeight * params.size)

        if (type == 2) {
            // type 2 is tilted by 45 degrees and keeps its full scale
            rotation -= 45.0f
            setOrigin(width * 2.0f / 3.0f, height * 2.0f / 3.0f)
        } else {
            // other types start at zero scale and grow in advance()
            setScale(0.0f)
            // Pivot sits on the vertical middle, half a height in from the right edge.
            setOrigin(width - height / 2.0f, height / 2.0f)
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        batch.draw(
            shadowSprite.getKeyFrameAt(frameSprite.frameIndex),
            x - 2.0f, y + 2.0f, originX, originY, width, height, scaleX, scaleY, rotation
        )
        batch.draw(
            frameSprite.keyFrame,
            x, y, originX, originY, width, height, scaleX, scaleY, rotation
        )
    }

    override fun advance(delta: Float) {
        val context = MainGame
        val playerPos = context.stageScreen.player.position
        // variant, in degrees, is added to the aim angle, so each variant sits at its own angular
        // offset around the player.
        val playerDirection = context.stageScreen.player.aimer.direction.setAngleRad(context.stageScreen.player.aimer.angle + variant * MathUtils.degreesToRadians)
        val angle = playerDirection.angleRad()

        if (type == 2) {
            rotation = playerDirection.angle() - 45.0f
        } else {
            if (elapsedTime < maxDuration) {
                elapsedTime += 1.0f
                setScale(scaleTween.interpolate(elapsedTime / maxDuration))
            }
            rotation = playerDirection.angle()
        }

        // Places the origin, not the lower-left corner, on the circle at the aim angle.
        setPosition(
            playerPos.x + MathUtils.cos(angle) * radius - originX,
            playerPos.y + MathUtils.sin(angle) * radius - originY
        )
        frameSprite.updateOnce(delta)

        if (frameSprite.isFinished) {
            // 0 makes a chain fireball, 1 a spread, 2 a wave, and any other type a radial
            // fireball.
            when (type) {
                0 -> {
                    val projectile = ChainFireballProjectile(textureArray, playerDirection, params.copy())
                    projectile.addToGroup(context.stageScreen.projectileGroup)
                }
                1 -> {
                    val projectile = SpreadFireballProjectile(textureArray, playerDirection, params.copy())
                    projectile.addToGroup(context.stageScreen.projectileGroup)
                }
                2 -> {
                    val projectile = WaveFireballProjectile(textureArray, playerDirection, params.copy())
                    projectile.addToGroup(context.stageScreen.projectileGroup)
                }
                else -> {
                    val projectile = RadialFireballProjectile(textureArray, playerDirection, params.copy())
                    projectile.addToGroup(context.stageScreen.projectileGroup)
                }
            }

            // Only variant 0 plays the shot sound, so spawners at other angular offsets stay
            // silent.
            if (variant == 0) {
                context.fireballShotSound?.play()
            }
            remove()
        }
    }
}
