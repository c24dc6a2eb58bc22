/*
 * Ice projectile that grants the player a small bonus on each critical hit. It then falls back to
 * the base hit, which damages the enemy and explodes the icicle.
 */
package app.icicle

import app.battle.Enemy
import app.weapon.ProjectileParams
import app.progression.Element
import app.progression.WeaponType
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2

class FreezingIcicle(
    textureArray: Array<TextureRegion>,
    direction: Vector2,
    params: ProjectileParams,
    spread: Float,
    baseAngle: Float,
    mode: Int
) : IcicleProjectile(textureArray, direction, params, spread, baseAngle, mode) {
    private val chillAmount = 0.01f

    private fun applyChill() {
        MainGame.stageScreen.player.applyBonus(chillAmount)
    }

    override fun hitEnemy(
        enemy: Enemy,
        damage: Float,
        crit: Boolean,
        element: Element,
        source: WeaponType
    ) {
        // The bonus comes before super.hitEnemy because the base hit ends in explode and remove.
        if (crit) applyChill()
        super.hitEnemy(enemy, damage, crit, element, source)
    }
}
