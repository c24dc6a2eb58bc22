/*
 * Throws boomerangs along the player's target direction on a recharge timer, and tunes its stats
 * through level triggers, evolutions and upgrade choices. Each frame act calls fireWhenReady,
 * which checks the timer, then the range test, then builds one projectile class per evolution and
 * adds it to group. Because group is set in onActivate, that call must come before the first
 * throw. applyEvolution swaps the texture set that new boomerangs receive.
 */
package com.veltetec.magicball.actors.weapon

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import app.boomerang.BoomerangProjectile
import app.boomerang.ElementOneBoomerang
import app.boomerang.ElementTwoBoomerang
import app.boomerang.ElementZeroBoomerang
import app.progression.WeaponType
import game.screens.MainGame

class BoomerangWeapon : AbstractWeapon(WeaponType.BOOMERANG) {

    /**
     * Seconds gathered since the last throw. While no target is in range it stays at or above
     * recharge, so a throw happens on the first frame a target qualifies.
     */
    private var rechargeTimer = 0f

    private fun fireWhenReady(delta: Float) {
        if (rechargeTimer >= params.recharge) {
            if (isTargetInRange()) {
                with(MainGame) {
                    val direction = stageScreen.player.targetDirection.cpy()
                    val boomerang: BoomerangProjectile = when (evolution) {
                        0 -> ElementZeroBoomerang(textures, direction, params.copy())
                        // throws a pair of boomerangs in opposite directions
                        2 -> ElementTwoBoomerang(textures, direction.cpy(), params.copy()).apply {
                            // The first boomerang is added to the group here. let then swaps in
                            // the mirrored second one, which the shared add below places in the
                            // group.
                            addToGroup(group)
                        }.let {
                            ElementTwoBoomerang(textures, direction.cpy().scl(-1f), params.copy())
                        }
                        else -> ElementOneBoomerang(textures, direction, params.copy())
                    }
                    boomerang.addToGroup(group)
                    boomerangShotSound?.play()
                }
                rechargeTimer = 0f
            }
        } else {
            // The timer advances only once the thrown boomerangs are back, or always at evolution 1.
            if (MainGame.stageScreen.projectiles.boomerangProjectiles.isEmpty() || evolution == 1) {
                rechargeTimer += delta
            }
        }
    }

    private fun isTargetInRange() = with(MainGame.stageScreen.player.targetDirection) {
        // A zero direction means no target. Otherwise the direction's length is compared with
        // range: with range 200, a length of 150 throws and a length of 250 waits.
        this != Vector2.Zero && len() <= params.range
    }

    override fun onTrigger() {
        when (level) {
            1, 3, 5, 7 -> addRange(5f)
            2, 8 -> addDamage(100f)
            4 -> upgradeTo(weaponData)
            6 -> addRecharge(-.2f)
            else -> switchTo(weaponData)
        }
        super.onTrigger()
    }

    override fun applyEvolution(index: Int) {
        textures = arrayOf<TextureRegion>(
            MainGame.atlasSprite.findRegion("boomerang", index),
            MainGame.atlasSprite.findRegion("boomerang_buff", index),
            MainGame.atlasSprite.findRegion("boomerang_shadow")
        )
    }

    override fun evolve(index: Int) {
        super.evolve(index)
        if (evolution == 2) {
            // This runs after the base evolve, so reaching evolution 2 takes 150 off whatever
            // damage the base evolve left.
            addDamage(-150f)
        }
    }

    override fun updateEvolution() {
        applyEvolution(evolution + 1)
    }

    override fun onUpgrade(choice: Int) {
        when (choice) {
            0 -> addSize(0.1f)
            1 -> addRecharge(-.2f)
            2 -> addDamage(100f)
        }
    }

    override fun act(delta: Float) {
        fireWhenReady(delta)
    }

    override fun onActivate() {
        super.onActivate()
        group = MainGame.stageScreen.projectileGroup
    }
}
