/*
 * Shoots pine projectiles along the player's aim whenever an accumulated timer reaches
 * params.recharge, one per shot except three at evolution 2. special serves as a power count: it
 * is cut to an Int for each shot, grows by 1 at odd levels and drops by 3 on evolve(2). The shot
 * sound plays once per volley.
 */
package com.veltetec.magicball.actors.weapon

import game.screens.MainGame
import pinefury.PineFuryBasicProjectile
import pinefury.PineFuryDiffusionProjectile
import pinefury.PineFuryPlainProjectile
import pinefury.PineFurySpreadProjectile
import app.progression.WeaponType

class PineFuryWeapon : AbstractWeapon(WeaponType.PINE_FURY) {
    private var rechargeTimer = 0f

    private fun fireWhenReady(delta: Float) {
        // Firing resets the timer to 0 and skips that call's delta. With recharge 0.5 and delta
        // 0.2 the timer reads 0.2, 0.4 and 0.6, and the fourth call fires, so shots come after
        // each 0.8 of accumulated delta.
        if (rechargeTimer >= params.recharge) {
            // toInt truncates toward zero, so a special of 2.9 gives power 2.
            val power = special.toInt()
            // shoot
            val playerGlobalAim = MainGame.stageScreen.player.aimer.direction
            when (evolution) {
                0 -> PineFuryBasicProjectile(textures, playerGlobalAim, params.copy(), power).addToGroup(group)
                1 -> PineFuryDiffusionProjectile(textures, playerGlobalAim, params.copy(), power).addToGroup(group)
                // Each of the three receives its own copy of the aim, the aim's angle in degrees
                // and index 0, 1 or 2.
                2 -> for (i in 0..2) PineFurySpreadProjectile(
                    textures,
                    playerGlobalAim.cpy(),
                    params.copy(),
                    power,
                    playerGlobalAim.angleDeg(),
                    i
                ).addToGroup(group)

                else -> PineFuryPlainProjectile(textures, playerGlobalAim, params.copy(), power).addToGroup(group)
            }
            MainGame.pineFuryShotSound?.play()
            rechargeTimer = 0f
        } else {
            rechargeTimer += delta
        }
    }

    private fun changePower(amount: Int) {
        special += amount
    }

    override fun applyEvolution(index: Int) { //basic, diffusion, buff, diffusion buff, shadow and diffusion shadow regions
        val atlas = MainGame.atlasSprite
        textures = arrayOf(
            atlas.findRegion("pinefury", index),
            atlas.findRegion("pinefury_diffusion", index),
            atlas.findRegion("pinefury_buff", index),
            atlas.findRegion("pinefury_diffusion_buff", index),
            atlas.findRegion("pinefury_shadow", index),
            atlas.findRegion("pinefury_diffusion_shadow", index)
        )
    }

    override fun updateEvolution() {
        applyEvolution(evolution + 1)
    }

    override fun onUpgrade(choice: Int) {
        when (choice) {
            0 -> addCritChance(0.1f)
            1 -> addRecharge(-0.1f)
            2 -> addDamage(30f)
        }
    }

    override fun onTrigger() {
        when (level) {
            // Four odd-level triggers add 4 power in total.
            1, 3, 5, 7 -> changePower(1)
            2, 8 -> addDamage(30f)
            4 -> upgradeTo(weaponData)
            6 -> addSpeed(0.2f)
            else -> switchTo(weaponData)
        }
        super.onTrigger()
    }

    override fun evolve(index: Int) {
        super.evolve(index)
        when (index) {
            // Index 2 lowers power by 3, for example from 4 to 1; other indices leave power
            // unchanged.
            2 -> changePower(-3)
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
