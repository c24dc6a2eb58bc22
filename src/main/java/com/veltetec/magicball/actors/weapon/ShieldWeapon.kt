/*
 * Runs a shield weapon that keeps orbiting orbs around the player. Each frame a timer either
 * levels up the first existing orb or spawns a new one with its ShieldTrigger. Orbs get a copy of
 * the weapon's params, so the stat setters push every change into the live orbs themselves.
 * Level-ups raise special, the orbs' level cap, while evolving swaps textures and rebuilds the
 * orbs as the new type. onActivate must set group before the first spawn, since every orb is added
 * to it.
 */
package com.veltetec.magicball.actors.weapon

import app.effects.ShieldTrigger
import game.weapon.orbit.ExplosiveOrb
import game.weapon.orbit.FireOrb
import game.weapon.orbit.IceOrb
import game.weapon.orbit.OrbitalBall
import game.weapon.orbit.SpinningOrb
import app.progression.WeaponType
import game.screens.MainGame

class ShieldWeapon : AbstractWeapon(WeaponType.SHIELD) {
    /**
     * Seconds since the last fire; it fires once it reaches recharge - speed, e.g. recharge 5 and
     * speed 1 fires every 4 seconds, and any excess over the threshold is dropped on reset.
     */
    private var fireTimer = 0f


    init {
        // Level cap handed to each new orb; starts at 1 and levelUpShields raises it by one.
        special = 1f
    }

    override fun act(delta: Float) {
        updateFireTimer(delta)
    }

    override fun onUpgrade(choice: Int) {
        when (choice) {
            0 -> addCritChance(0.1f)
            1 -> addRecharge(-0.2f)
            2 -> addDamage(10f)
        }
    }

    private fun updateFireTimer(delta: Float) {
        if (fireTimer >= params.recharge - params.speed) {
            if (MainGame.stageScreen.projectiles.orbitalBalls.isNotEmpty()) {
                MainGame.stageScreen.projectiles.orbitalBalls.first().addLevel(1)
            } else {
                spawnShield()
            }
            fireTimer = 0f
        } else {
            fireTimer += delta
        }
    }

    override fun onActivate() {
        super.onActivate()
        group = MainGame.stageScreen.guardGroup
        spawnShield()
    }

    // Replaces the existing shields with one of the current evolution, carrying over the last level.
    private fun rebuildShields() {
        // Stays 1 when no shields exist.
        var lastLevel = 1
        for (ball in MainGame.stageScreen.projectiles.orbitalBalls) {
            lastLevel = ball.level
            ball.remove()
        }
        spawnShield()
        for (ball in MainGame.stageScreen.projectiles.orbitalBalls) {
            ball.addLevel(lastLevel)
        }
    }

    private fun spawnShield() {
        val maxLevel = special.toInt()
        val ball = createOrb(maxLevel)
        ball.addToGroup(group)
        ShieldTrigger(ball).addToGroup(group)
        MainGame.stageScreen.player.shielded = true
    }

    private fun createOrb(maxLevel: Int): OrbitalBall {
        return when (evolution) {
            0 -> IceOrb(textures, params.copy(), maxLevel)
            1 -> ExplosiveOrb(textures, params.copy(), maxLevel)
            2 -> SpinningOrb(textures, params.copy(), maxLevel)
            else -> FireOrb(textures, params.copy(), maxLevel)
        }
    }

    private fun levelUpShields() {
        special++
        for (ball in MainGame.stageScreen.projectiles.orbitalBalls) {
            // Existing orbs hold their own cap, so the new value is pushed to each.
            ball.updateMaxLevel(special.toInt())
        }
    }

    override fun onTrigger() {

        // Levels 1, 3, 5 and 7 raise the orb cap; any level not listed falls to switchTo.
        when (level) {
            1, 3, 5, 7 -> levelUpShields()
            2,  8 -> addRecharge(-1f)
            4 -> upgradeTo(weaponData)
            6 -> addDamage(10f)
            else ->  switchTo(weaponData)
        }
        super.onTrigger()
    }

    override fun evolve(index:Int) {
        super.evolve(index)
        // Extra speed shortens the fire interval, which is recharge minus speed.
        if(index==2) addSpeed(1f)
        rebuildShields()
    }

    override fun applyEvolution(index: Int) {
            textures = arrayOf(
                MainGame.atlasSprite.findRegion("shield", index),
                MainGame.atlasSprite.findRegion("shield_damage", index),
                MainGame.atlasSprite.findRegion("shield_shadow", index))
    }

    override fun updateEvolution() {
        applyEvolution(evolution + 1)
    }

    override fun setSize(value: Float) {

    }

    override fun setSpeed(value: Float) {
        super.setSpeed(value)
        // Orbs hold params copies from createOrb, so changes reach them only through loops like
        // this.
        for (ball in MainGame.stageScreen.projectiles.orbitalBalls) {
            ball.params.speed = value
        }
    }

    override fun setRecharge(value: Float) {
        super.setRecharge(value)
        for (ball in MainGame.stageScreen.projectiles.orbitalBalls) {
            ball.params.recharge = value
        }
    }

    override fun setRange(value: Float) {

    }

    override fun setDamage(value: Float) {
        super.setDamage(value)
        for (ball in MainGame.stageScreen.projectiles.orbitalBalls) {
            ball.params.damage = params.damage
        }
    }

    override fun setCritChance(value: Float) {
        super.setCritChance(value)
        for (ball in MainGame.stageScreen.projectiles.orbitalBalls) {
            ball.params.crit = value
        }
    }

}
