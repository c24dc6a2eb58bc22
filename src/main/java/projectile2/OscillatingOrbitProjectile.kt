package projectile2

import com.badlogic.gdx.scenes.scene2d.Group
import app.weapon.ProjectileParams
import com.badlogic.gdx.graphics.g2d.TextureRegion
import game.screens.MainGame

class OscillatingOrbitProjectile(
    textureArray: Array<TextureRegion>, params: ProjectileParams
) : OrbitProjectile(textureArray, params, 36, 24F) {

    override val element = weapon.elements[0]
    private var polarRadius: Byte = 1
    private var polarTime: Byte = 1
    private var polarDegree: Byte = 1

    override fun addToGroup(group: Group) {
        super.addToGroup(group)
        // Every second projectile orbits at double radius in the opposite direction
        val orbitList = MainGame.stageScreen.projectiles.guardProjectiles
        // The parent adds this projectile before the check, so its index is known. Even indices,
        // including 0, get the double radius and reversed spin.
        if(orbitList.isNotEmpty() && orbitList.indexOf(this) % 2 == 0) {
            polarRadius = 2
            polarTime = -2
            polarDegree = -1
        }
    }

    override fun advanceAngle() {
        // A polarTime of -2 halves the speed and reverses it, so those projectiles turn backwards
        // at half rate.
        angle -= params.speed / polarTime
        when {
            // Normalize value to remain within 0 - 360
            angle < 0F -> angle += 360F
            angle > 360F -> angle -= 360F
        }
        // A polarDegree of -1 turns the sprite by +90 instead of -90.
        rotation = angle - polarDegree * 90f
    }

    override fun updateRadius() {
        // polarRadius is 1 or 2, so alternating projectiles orbit at the base radius or twice it.
        orbitRadius = params.range * rangeScale * polarRadius
    }
}
