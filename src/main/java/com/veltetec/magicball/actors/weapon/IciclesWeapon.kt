/*
 * Fires a fan of icicles along the player's aim each time an accumulated timer reaches
 * params.recharge: four per volley at evolution 0 and two otherwise. special holds the spread
 * given to every icicle. It starts at 80, and odd levels narrow it by 10. Each icicle also gets
 * its own copy of the aim, that aim's angle in degrees and its index within the volley.
 */
package com.veltetec.magicball.actors.weapon

import game.screens.MainGame
import app.icicle.DecayingIcicle
import app.icicle.FreezingIcicle
import app.icicle.PlainIcicle
import app.progression.WeaponType

class IciclesWeapon : AbstractWeapon(WeaponType.ICICLES) {
    private var rechargeTimer = 0f

    init {
        special = 80f
    }

    /**
     * The timer grows only on calls that do not fire and is set to 0 on firing. With recharge 1
     * and delta 0.3 it reads 0.3, 0.6, 0.9 and 1.2, and the fifth call fires, so volleys come
     * after each 1.5 of accumulated delta.
     */
    private fun fireWhenReady(delta: Float) {
        if (rechargeTimer >= params.recharge) {
            // shoot
            val playerGlobalAim = MainGame.stageScreen.player.aimer.direction
            when (evolution) {
                // cpy gives every icicle its own vector, so none of them shares the aimer's
                // direction object or another icicle's.
                0 ->
                    for (i in 0..3) PlainIcicle(
                        textures,
                        playerGlobalAim.cpy(),
                        params.copy(),
                        special,
                        playerGlobalAim.angleDeg(),
                        i
                    ).addToGroup(group)
                1 -> for (i in 0..1) FreezingIcicle(
                    textures,
                    playerGlobalAim.cpy(),
                    params.copy(),
                    special,
                    playerGlobalAim.angleDeg(),
                    i
                ).addToGroup(group)

                2 -> for (i in 0..1) DecayingIcicle(
                    textures,
                    playerGlobalAim.cpy(),
                    params.copy(),
                    special,
                    playerGlobalAim.angleDeg(),
                    i
                ).addToGroup(group)

                else -> for (i in 0..1) PlainIcicle(
                    textures,
                    playerGlobalAim.cpy(),
                    params.copy(),
                    special,
                    playerGlobalAim.angleDeg(),
                    i
                ).addToGroup(group)
            }
            MainGame.iciclesShotSound?.play()
            rechargeTimer = 0f
        } else {
            rechargeTimer += delta
        }
    }

    private fun changeSpread(amount: Float) {
        special += amount
    }

    /**
     * index picks the frame within each of the six regions, in the order listed.
     */
    override fun applyEvolution(index: Int) { //basic, crash, buff, crash buff, shadow and crash shadow regions
        val atlas = MainGame.atlasSprite
        textures = arrayOf(
            atlas.findRegion("icicles", index),
            atlas.findRegion("icicles_crash", index),
            atlas.findRegion("icicles_buff", index),
            atlas.findRegion("icicles_crash_buff", index),
            atlas.findRegion("icicles_shadow", index),
            atlas.findRegion("icicles_crash_shadow", index)
        )
    }

    override fun updateEvolution() {
        // Index 0 is the un-evolved art, so evolution e uses index e + 1.
        applyEvolution(evolution + 1)
    }

    override fun onUpgrade(choice: Int) {
        when (choice) {
            0 -> addSize(0.1f)
            1 -> addCritChance(0.1f)
            2 -> addDamage(150f)
        }
    }

    override fun onTrigger() {
        when (level) {
            // Four odd-level triggers take the spread from 80 to 40.
            1, 3, 5, 7 -> changeSpread(-10f)
            2, 8 -> addDamage(150f)
            4 -> upgradeTo(weaponData)
            6 -> addRecharge(-0.2f)
            else -> switchTo(weaponData)
        }
        super.onTrigger()
    }

    override fun act(delta: Float) {
        fireWhenReady(delta)
    }

    override fun onActivate() {
        super.onActivate()
        // fireWhenReady adds each volley to this group, so it must be set before the first shot.
        group = MainGame.stageScreen.projectileGroup
    }
}
