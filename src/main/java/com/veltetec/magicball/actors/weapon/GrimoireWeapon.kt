/*
 * Keeps a set of familiar projectiles alive around the player and, on every act call, switches
 * each idle one into its attack state once the player's aim lies within range, or always while
 * evolution is 0. Each familiar is built with its own copy of params and the current lifesteal.
 * Because of that, every stat setter and increaseLifesteal pushes later changes into the live
 * familiars in the stage's grimoireProjectiles list. evolve clears all familiars and respawns the
 * variant for the new evolution, and onActivate must set group before its first spawn.
 */
package com.veltetec.magicball.actors.weapon

import com.badlogic.gdx.math.Vector2
import app.effects.MinionFollower
import game.screens.MainGame
import app.familiar.SeekingFamiliar
import app.familiar.DecayingFamiliar
import app.familiar.ShakingFamiliar
import app.familiar.PlainFamiliar
import app.progression.WeaponType
import states.FamiliarState

class GrimoireWeapon : AbstractWeapon(WeaponType.GRIMOIRE) {
    init {
        // special is the lifesteal bonus. increaseLifesteal adds to it and hands the new running total to
        // every grimoire's updateLifesteal.
        special = 0.006f
    }

    /**
     * Runs once per act call. At evolution 0 the range check is skipped, so idle familiars are
     * sent to attack on every call whatever the aim. Each familiar switched on this call adds its
     * own camera shake, or at evolution 2 its own attack sound.
     */
    private fun attackWhenReady() {
        //check for enemy in range
        val hasTargetInRange = hasTargetInRange()
        //activate grimoire
        if (hasTargetInRange || (evolution == 0)) {
            for (grimoire in MainGame.stageScreen.projectiles.grimoireProjectiles) {
                if (grimoire.state == FamiliarState.IDLE) {
                    grimoire.state = FamiliarState.ATTACK
                    if (evolution != 2) {
                        MainGame.context.camera.shake(2f)
                    } else {
                        MainGame.grimoireAttackSound?.playInRange(0.5f, 0.7f)
                    }
                }
            }
        }
    }

    /**
     * An aim of (30, 40) has length 50, so it counts with range 60 but not with range 40; with
     * range 0 no nonzero aim qualifies.
     */
    private fun hasTargetInRange(): Boolean {
        val aim = MainGame.stageScreen.player.targetDirection
        return aim != Vector2.Zero && aim.len() <= params.range
    }

    /**
     * The index range is fixed when the loop starts, so remove is called as many times as there
     * were grimoires on entry, each time on whichever one is last in the list at that moment.
     */
    private fun removeAllProjectiles() {
        for (i in MainGame.stageScreen.projectiles.grimoireProjectiles.indices) {
            MainGame.stageScreen.projectiles.grimoireProjectiles.last().remove()
        }
    }

    /**
     * Each new familiar holds a separate params copy and the special value of this moment, so
     * later edits reach it only through the setters and increaseLifesteal. A MinionFollower built
     * around it joins the same group. Any evolution outside 0 to 2 gives PlainFamiliar.
     */
    private fun spawnProjectiles(count: Int) {
        for (i in 0 until count) {
            val familiar = when (evolution) {
                0 -> SeekingFamiliar(textures, params.copy(), special)
                1 -> DecayingFamiliar(textures, params.copy(), special)
                2 -> ShakingFamiliar(textures, params.copy(), special)
                else -> PlainFamiliar(textures, params.copy(), special)
            }
            familiar.addToGroup(group)
            MinionFollower(familiar).addToGroup(group)
        }
    }

    private fun increaseLifesteal(amount: Float) {
        // The weapon's own total is raised first, so familiars spawned afterwards also start from
        // it.
        special += amount
        for (grimoire in MainGame.stageScreen.projectiles.grimoireProjectiles) {
            // This passes the accumulated special total, not amount. For example, 0.006 plus 0.001
            // gives each grimoire updateLifesteal(0.007).
            grimoire.updateLifesteal(special)
        }
    }

    /**
     * index selects the frame within each named atlas region; updateEvolution passes evolution +
     * 1.
     */
    override fun applyEvolution(index: Int) { //first element is the basic grimoire, second is the heal, third is the shadow
        val atlas = MainGame.atlasSprite
        textures = arrayOf(
            atlas.findRegion("grimoire", index),
            atlas.findRegion("grimoire_heal", index),
            atlas.findRegion("grimoire_shadow", index)
        )
    }

    override fun evolve(index: Int) {
        super.evolve(index)
        removeAllProjectiles()
        // Old familiars are already removed here, so each branch sets the whole new count: 4 for
        // index 0, 1 for index 1 and 1 for index 2.
        when (index) {
            0 -> {
                // Adds the negative of the current range, so for example a range of 120 gets
                // addRange(-120).
                addRange(-params.range)
                spawnProjectiles(4)
            }
            1 -> {
                spawnProjectiles(1)
            }
            2 -> {
                addDamage(100f)
                addCritChance(0.06f)
                addRecharge(-1f)
                addSpeed(1f)
                addRange(60f)
                addSize(1f)
                // Runs before spawnProjectiles so the new familiar starts with the raised
                // lifesteal; from the initial 0.006 with no level bonus this gives 0.012.
                increaseLifesteal(0.006f)
                spawnProjectiles(1)
            }
        }
    }

    override fun restart() {
        super.restart()
        if (evolution == 0) {
            // At evolution 0, every restart call adds three more grimoires.
            spawnProjectiles(3)
        }
    }

    override fun updateEvolution() {
        applyEvolution(evolution + 1)
    }

    /**
     * choice picks one of three offered upgrades; any other value changes nothing.
     */
    override fun onUpgrade(choice: Int) {
        when (choice) {
            0 -> addSpeed(0.2f)
            1 -> addRange(30f)
            2 -> addDamage(100f)
        }
    }

    override fun onTrigger() {
        // Level 4 calls upgradeTo, and every level outside 1 to 8, such as 0 or 9, calls switchTo,
        // both with weaponData.
        when (level) {
            // Odd levels 1, 3, 5 and 7 add 0.001 lifesteal. super.onTrigger runs after every branch.
            1, 3, 5, 7 -> increaseLifesteal(0.001f)
            2, 8 -> addDamage(100f)
            4 -> upgradeTo(weaponData)
            6 -> addSpeed(0.4f)
            else -> switchTo(weaponData)
        }
        super.onTrigger()
    }

    override fun act(delta: Float) {
        attackWhenReady()
    }

    override fun onActivate() {
        super.onActivate()
        // group must be assigned before spawnProjectiles, which adds the familiar and its follower
        // to it.
        group = MainGame.stageScreen.projectileGroup
        spawnProjectiles(1)
    }

    /**
     * After super.setDamage the value is copied into every live familiar. This setter copies
     * params.damage as super left it, while the other setters pass their argument on directly.
     */
    override fun setDamage(damage: Float) {
        super.setDamage(damage)
        for (grimoire in MainGame.stageScreen.projectiles.grimoireProjectiles) {
            grimoire.params.damage = params.damage
        }
    }

    override fun setRange(range: Float) {
        super.setRange(range)
        for (grimoire in MainGame.stageScreen.projectiles.grimoireProjectiles) {
            grimoire.params.range = range
        }
    }

    override fun setSpeed(speed: Float) {
        super.setSpeed(speed)
        for (grimoire in MainGame.stageScreen.projectiles.grimoireProjectiles) {
            grimoire.params.speed = speed
        }
    }

    override fun setRecharge(recharge: Float) {
        super.setRecharge(recharge)
        for (grimoire in MainGame.stageScreen.projectiles.grimoireProjectiles) {
            grimoire.params.recharge = recharge
        }
    }

    override fun setCritChance(critChance: Float) {
        super.setCritChance(critChance)
        for (grimoire in MainGame.stageScreen.projectiles.grimoireProjectiles) {
            grimoire.params.crit = critChance
        }
    }

    override fun setSize(size: Float) {
        super.setSize(size)
        for (grimoire in MainGame.stageScreen.projectiles.grimoireProjectiles) {
            grimoire.params.size = size
            // The size is the frame's width and height scaled by size.
            grimoire.placeAt(grimoire.frameWidth * size, grimoire.frameHeight * size)
        }
    }
}
