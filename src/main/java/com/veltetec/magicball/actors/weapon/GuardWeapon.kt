/*
 * Keeps orbiting beam projectiles in the guard group, with special counting how many beams this
 * weapon has spawned through addBeams. Each beam holds its own params copy, so the setters copy
 * later stat changes into every live beam. evolve removes special beams, resets the count and adds
 * the number for that evolution. onActivate either rebuilds the stored count on resume or adds one
 * beam.
 */
package com.veltetec.magicball.actors.weapon

import com.badlogic.gdx.graphics.g2d.TextureRegion
import app.effects.GuardTrigger
import game.screens.MainGame
import projectile2.OrbitingFireProjectile
import projectile2.OscillatingOrbitProjectile
import projectile2.PulseOrbitProjectile
import projectile2.RechargingOrbitProjectile
import app.progression.Setting
import app.progression.WeaponType

class GuardWeapon : AbstractWeapon(WeaponType.GUARD) {
    /**
     * Passed only to RechargingOrbitProjectile at evolution 1.
     */
    private val beamSprites: Array<TextureRegion>

    init {
        val atlas = MainGame.atlasSprite
        beamSprites = arrayOf(atlas.findRegion("guard_beam"), atlas.findRegion("guard_beam_shadow"))
    }

    /**
     * Removes special beams rather than the list's size, each time taking the last one, so the
     * count and the live beams must stay in step.
     */
    private fun removeBeams() {
        for (i in 0 until special.toInt()) {
            MainGame.stageScreen.projectiles.guardProjectiles.last().remove()
        }
    }

    /**
     * Leaves special unchanged; addBeams is the path that also records the count.
     */
    private fun spawnBeams(count: Int) {
        for (i in 0 until count) {
            val projectile = when (evolution) {
                0 -> OscillatingOrbitProjectile(textures, params.copy())
                1 -> RechargingOrbitProjectile(textures, beamSprites, params.copy())
                2 -> PulseOrbitProjectile(textures, params.copy())
                else -> OrbitingFireProjectile(textures, params.copy())
            }
            projectile.addToGroup(group)
            GuardTrigger(projectile).addToGroup(group)
        }
    }

    private fun addBeams(count: Int) {
        special += count
        spawnBeams(count)
    }

    override fun applyEvolution(index: Int) { //first element is the guard, second is the shadow
        val atlas = MainGame.atlasSprite
        textures = arrayOf(atlas.findRegion("guard", index), atlas.findRegion("guard_shadow", index))
    }

    /**
     * With 3 beams, evolve(1) removes 3, sets special to 0, adds 2 recharge and spawns 5, leaving
     * special at 5.
     */
    override fun evolve(index: Int) {
        super.evolve(index)
        removeBeams()
        special = 0f
        when (index) {
            0 -> addBeams(8)
            1 -> {
                addRecharge(2f)
                addBeams(5)
            }
            2 -> {
                addDamage(10f)
                addBeams(3)
            }
        }
    }

    override fun updateEvolution() {
        applyEvolution(evolution + 1)
    }

    override fun onUpgrade(choice: Int) {
        when (choice) {
            0 -> addSize(0.1f)
            1 -> addSpeed(0.2f)
            2 -> addDamage(5f)
        }
    }

    override fun onActivate() {
        super.onActivate()
        group = MainGame.stageScreen.guardGroup
        //when resuming, respawn the stored number of beams
        if (Setting.RESUME.enabled) {
            spawnBeams(special.toInt())
        } else {
            addBeams(1)
        }
    }

    override fun onTrigger() {
        when (level) {
            // Four odd-level triggers take a single starting beam to 5.
            1, 3, 5, 7 -> addBeams(1)
            2, 8 -> addDamage(5f)
            4 -> upgradeTo(weaponData)
            6 -> addSpeed(0.4f)
            else -> switchTo(weaponData)
        }
        super.onTrigger()
    }

    override fun setDamage(damage: Float) {
        super.setDamage(damage)
        for (beam in MainGame.stageScreen.projectiles.guardProjectiles) {
            beam.params.damage = params.damage
        }
    }

    override fun setRange(range: Float) {
        super.setRange(range)
        for (beam in MainGame.stageScreen.projectiles.guardProjectiles) {
            beam.params.range = range
        }
    }

    override fun setSpeed(speed: Float) {
        super.setSpeed(speed)
        for (beam in MainGame.stageScreen.projectiles.guardProjectiles) {
            beam.params.speed = speed
        }
    }

    /**
     * With an empty body, neither super.setCritChance nor any beam's params changes when this is
     * called.
     */
    override fun setCritChance(critChance: Float) {}

    override fun setRecharge(recharge: Float) {
        super.setRecharge(recharge)
        for (beam in MainGame.stageScreen.projectiles.guardProjectiles) {
            beam.params.recharge = recharge
        }
    }

    override fun setSize(size: Float) {
        super.setSize(size)
        for (beam in MainGame.stageScreen.projectiles.guardProjectiles) {
            beam.params.size = size
            // With 32 by 32 frames and size 1.5, placeAt receives 48 and 48.
            beam.placeAt(beam.frameWidth * size, beam.frameHeight * size)
        }
    }
}
