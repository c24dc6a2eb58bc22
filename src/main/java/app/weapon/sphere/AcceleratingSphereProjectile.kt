package app.weapon.sphere

import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import app.game.Tween

class AcceleratingSphereProjectile(textureArray: Array<TextureRegion>, params: ProjectileParams, lifetime: Float) :
    AnimatedSphereProjectile(textureArray, params, lifetime) {
    /**
     * Uses the second weapon element.
     */
    override val element = weapon.elements[1]

    private val spinCurve = Tween(0f, 1080f, Interpolation.fastSlow)

    /**
     * Maps lifetime to curve progress: a lifetime of 10 gives 0 and a lifetime of 0 gives 1, so
     * rotation rises toward 1080 as lifetime runs out.
     */
    private fun updateSpin() = setRotation(spinCurve.interpolate(1f - lifetime * .1f))

    /**
     * Growth per frame is proportional to the remaining lifetime, so the sphere stretches fastest
     * early on; the collision height follows scaleY.
     */
    private fun updateGrowth() {
        scaleY += lifetime * .0004f
        collisionBox.radius = originY * scaleY
    }

    override fun act(delta: Float) {
        updateGrowth()
        updateSpin()
        super.act(delta)
    }
}
