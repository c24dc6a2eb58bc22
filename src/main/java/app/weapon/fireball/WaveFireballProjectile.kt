/*
 * Splitting fireball that flies with a sideways wobble of amplitude 1 and a rotation swing of 10
 * degrees, and removes itself on leaving the view. When spawnChildren runs, the base class spawns
 * its children first. Then eight BurstBolts leave from the current position, one every 45 degrees,
 * each with 1.5 times the damage.
 */
package app.weapon.fireball

import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2
import app.weapon.ProjectileParams
import kotlin.math.PI

class WaveFireballProjectile(textureArray: Array<TextureRegion>,
                direction: Vector2,
                params: ProjectileParams)
    : SplittingFireballProjectile(textureArray, direction, params) {

    private var spiralPhase = 0f

    /**
     * Holds the same vector object passed to the constructor, not a copy, and it is read on every
     * update.
     */
    private val flightDirection = direction

    init {
        rotation -= 45f
        collisionBox.radius = (originX - 4f) / 2f
    }

    override fun placeAt(width: Float, height: Float) {
        setSize(width, height)
        setOrigin (width * 2 / 3, height * 2 / 3)
    }

    override fun updateState() {
        if (MainGame.context.isOutsideView(position, originX, originY)) {
            remove()
            return
        }
        spiralPhase += 0.160f

        val angle = flightDirection.angleRad()
        val spiralAmp: Float = MathUtils.cos(spiralPhase)

        rotation = flightDirection.angleDeg() - MathUtils.cos(spiralPhase) * 10f - 45f

        // straight flight plus an oscillating offset that depends on the flight angle
        val dx = flightDirection.x * params.speed + MathUtils.sin(angle) * spiralAmp
        // (sin a, -cos a) is perpendicular to the flight direction, so the wobble is sideways and
        // at most 1 long for a unit direction.
        val dy = flightDirection.y * params.speed - MathUtils.sin(angle + PI.toFloat() / 2) * spiralAmp

        moveTo(x + dx, y + dy)
    }

    override fun spawnChildren(texture: Array<TextureRegion>, params: ProjectileParams) {
        super.spawnChildren(texture, params)
        // Damage 20 gives each bolt 30; the other params stay as they are.
        val burstParams = params.copy(
            damage = params.damage * 1.5f
        )
        // i from 0 to 7 gives 0, 45 … 315 degrees, a full ring of unit directions.
        for (i in 0..7) {
            val dir = Vector2(1f, 0f).setAngleDeg(45f * i)
            // Each bolt gets its own copy of the params.
            val child = BurstBolt(texture, dir, burstParams.copy(), this.position)
            child.addToGroup(MainGame.stageScreen.projectileGroup)
        }
    }
}
