package projectile2

import com.badlogic.gdx.scenes.scene2d.Group
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import game.screens.MainGame

class OscillatingOrbitProjectile(
    textureArray: Array<TextureRegion>, params: ProjectileParams
) : OrbitProjectile(textureArray, params, 36, 24F) {

    override val element = weapon.elements[0]
    private var radiusFactor: Byte = 1
    private var speedDivisor: Byte = 1
    private var rotationSign: Byte = 1

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        // Every second projectile orbits at double radius in the opposite direction
        val orbitList = MainGame.stageScreen.projectiles.guardProjectiles
        // The parent adds this projectile before the check, so its index is known. Even indices,
        // including 0, get the double radius and reversed spin.
        if(orbitList.isNotEmpty() && orbitList.indexOf(this) % 2 == 0) {
            radiusFactor = 2
            speedDivisor = -2
            rotationSign = -1
        }
    }

    override fun advanceAngle() {
        // A speedDivisor of -2 halves the speed and reverses it, so those projectiles turn backwards
        // at half rate.
        angle -= params.speed / speedDivisor
        when {
            // Normalize value to remain within 0 - 360
            angle < 0F -> angle += 360F
            angle > 360F -> angle -= 360F
        }
        // A rotationSign of -1 turns the sprite by +90 instead of -90.
        rotation = angle - rotationSign * 90f
    }

    override fun updateRadius() {
        // radiusFactor is 1 or 2, so alternating projectiles orbit at the base radius or twice it.
        orbitRadius = params.range * rangeScale * radiusFactor
    }
}
