/*
 * Ice projectile that passes through enemies rather than bursting on first contact. Its hitEnemy
 * does not call the base version, so each hit deals damage, rolls a stun, then weakens the icicle
 * while stacks remain. Once both stacks are spent, the next hit explodes it.
 */
package app.icicle

import app.battle.Enemy
import app.weapon.ProjectileParams
import app.progression.Element
import app.progression.WeaponType
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2

class DecayingIcicle(
    textureArray: Array<TextureRegion>,
    direction: Vector2,
    params: ProjectileParams,
    spread: Float,
    baseAngle: Float,
    mode: Int
) : IcicleProjectile(textureArray, direction, params, spread, baseAngle, mode) {
    private val maxStacks = 2
    private var stacksLeft = maxStacks

    /**
     * MathUtils.random(int, int) includes both ends, so higher luck raises the floor of the roll.
     * At luck 89 or above, every hit stuns.
     */
    private fun rollStun(enemy: Enemy) {
        val luck = MathUtils.random(MainGame.stageScreen.itemManager.getLuck(), 99)
        if (luck in 89..99) enemy.stun()
    }

    /**
     * With 2 stacks, hits one and two weaken the icicle and hit three calls explode.
     */
    private fun hitOrExplode() {
        if (stacksLeft > 0) {
            weaken()
        } else {
            explode()
        }
    }

    // each pass through an enemy costs 30% of the damage
    private fun weaken() {
        // Starting at 10 damage, the damage becomes 7 and then 4.9 before rounding.
        stacksLeft--
        params.damage = MainGame.context.round(params.damage * 0.7f)
    }

    override fun hitEnemy(
        enemy: Enemy,
        damage: Float,
        crit: Boolean,
        element: Element,
        source: WeaponType
    ) {
        enemy.takeDamage(damage, crit, element, source)
        rollStun(enemy)
        hitOrExplode()
    }

    override fun updateMovement() {
        // maxStacks is passed here so the hit budget matches the stack count.
        hitUpTo(params.damage, rollCrit(), element, weapon, maxStacks)
    }
}
