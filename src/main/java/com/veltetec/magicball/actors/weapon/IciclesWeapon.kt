package com.veltetec.magicball.actors.weapon

import game.screens.MainGame
import app.icicle.DecayingIcicle as IciclesBuffProjectile
import app.icicle.FreezingIcicle as IciclesCrashProjectile
import app.icicle.PlainIcicle as IciclesProjectile
import app.progression.WeaponType

class IciclesWeapon : AbstractWeapon(WeaponType.ICICLES) {
    private var rechargeTimer = 0f

    init {
        // special is passed to every icicle. Odd levels lower it by 10, so 80 becomes 40 after
        // levels 1, 3, 5 and 7.
        special = 80f
    }

    private fun fireWhenReady(delta: Float) {
        // The timer grows by delta until it reaches recharge. The frame that fires resets it to 0
        // without adding delta.
        if (rechargeTimer >= params.recharge) {
            // shoot
            val playerGlobalAim = MainGame.stageScreen.player.aimer.direction
            // Evolution 0 fires four icicles and later evolutions fire two. Each icicle gets its
            // index i, the aim angle and its own copy of the aim vector.
            when (evolution) {
                0 ->
                    for (i in 0..3) IciclesProjectile(
                        textures,
                        playerGlobalAim.cpy(),
                        params.copy(),
                        special,
                        playerGlobalAim.angleDeg(),
                        i
                    ).addToGroup(group)
                1 -> for (i in 0..1) IciclesCrashProjectile(
                    textures,
                    playerGlobalAim.cpy(),
                    params.copy(),
                    special,
                    playerGlobalAim.angleDeg(),
                    i
                ).addToGroup(group)

                2 -> for (i in 0..1) IciclesBuffProjectile(
                    textures,
                    playerGlobalAim.cpy(),
                    params.copy(),
                    special,
                    playerGlobalAim.angleDeg(),
                    i
                ).addToGroup(group)

                else -> for (i in 0..1) IciclesProjectile(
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

    private fun changePower(amount: Float) {
        special += amount
    }

    /**
     * Texture order matters: basic, crash, buff, crash buff, shadow, then crash shadow.
     */
    override fun applyEvolution(evolution: Int) { //basic, crash, buff, crash buff, shadow and crash shadow regions
        val atlas = MainGame.atlasSprite
        textures = arrayOf(
            atlas.findRegion("icicles", evolution),
            atlas.findRegion("icicles_crash", evolution),
            atlas.findRegion("icicles_buff", evolution),
            atlas.findRegion("icicles_crash_buff", evolution),
            atlas.findRegion("icicles_shadow", evolution),
            atlas.findRegion("icicles_crash_shadow", evolution)
        )
    }

    override fun updateEvolution() {
        // Index 0 is the un-evolved art, so evolution e uses index e + 1.
        applyEvolution(evolution + 1)
    }

    override fun onUpgrade(i: Int) {
        when (i) {
            0 -> addSize(0.1f)
            1 -> addCritChance(0.1f)
            2 -> addDamage(150f)
        }
    }

    override fun onTrigger() {
        when (level) {
            1, 3, 5, 7 -> changePower(-10f)
            2, 8 -> addDamage(150f)
            4 -> upgradeTo(weaponData)
            // Lowering recharge shortens the time the timer must reach between volleys.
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
        group = MainGame.stageScreen.projectileGroup
    }
}
