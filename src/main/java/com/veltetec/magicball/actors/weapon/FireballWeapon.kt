/*
 * Releases ProjectileSpawner actors into the projectile group each time its recharge timer fills,
 * with no target or range check. The timer advances on every frame and resets to zero after each
 * release. Evolution decides how many spawners are made and the values each one gets.
 * applyEvolution loads the eleven texture regions that the spawners share.
 */
package com.veltetec.magicball.actors.weapon

import com.badlogic.gdx.graphics.g2d.TextureRegion
import app.effects.ProjectileSpawner
import app.progression.WeaponType
import game.screens.MainGame

class FireballWeapon : AbstractWeapon(WeaponType.FIREBALL) {

    private var rechargeTimer = 0f

    private fun fireWhenReady(delta: Float) {
        if (rechargeTimer >= params.recharge) {
            when (evolution) {
                1 -> {
                    // Evolution 1 makes four spawners whose last argument steps through 0, 90, 180
                    // and 270. Evolution 2 makes one spawner with 10 instead of 7, and every other
                    // value makes one with 7 at 0.
                    repeat(4) {
                        ProjectileSpawner(textures, params.copy(), 7, evolution, it*90).addToGroup(group)
                    }
                }
                2 -> ProjectileSpawner(textures, params.copy(), 10, evolution, 0).addToGroup(group)
                else -> ProjectileSpawner(textures, params.copy(), 7, evolution, 0).addToGroup(group)
            }
            rechargeTimer = 0f
        } else {
            rechargeTimer += delta
        }
    }

    override fun onTrigger() {
        when (level) {
            // Each odd level adds 0.05 crit chance, 0.2 in all over levels 1 to 7. Levels 2 and 8
            // each add 140 damage.
            1, 3, 5, 7 -> addCritChance(.05f)
            2, 8 -> addDamage(140f)
            4 -> upgradeTo(weaponData)
            6 -> addRecharge(-.4f)
            else -> switchTo(weaponData)
        }
        super.onTrigger()
    }

    override fun applyEvolution(index: Int) {
        textures = arrayOf<TextureRegion>(
            MainGame.atlasSprite.findRegion("fireball", index),
            MainGame.atlasSprite.findRegion("fireball_charge", index),
            MainGame.atlasSprite.findRegion("fireball_explosion", index),
            MainGame.atlasSprite.findRegion("fireball_diffusion", index),
            MainGame.atlasSprite.findRegion("fireball_buff", index),
            MainGame.atlasSprite.findRegion("fireball_explosion_buff", index),
            MainGame.atlasSprite.findRegion("fireball_diffusion_buff", index),
            MainGame.atlasSprite.findRegion("fireball_shadow", index),
            MainGame.atlasSprite.findRegion("fireball_charge_shadow", index),
            MainGame.atlasSprite.findRegion("fireball_explosion_shadow", index),
            MainGame.atlasSprite.findRegion("fireball_diffusion_shadow", index),
        )
    }

    override fun updateEvolution() {
        applyEvolution(evolution + 1)
    }

    override fun onUpgrade(choice: Int) {
        when (choice) {
            0 -> addSpeed(0.4f)
            1 -> addRecharge(-.2f)
            2 -> addDamage(140f)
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
