/*
 * Spawns energy spheres on a fixed recharge, with no aiming or range check, and holds off
 * recharging while any sphere is still out. The special value starts at 6, rises by one on each
 * odd level trigger, and goes to every sphere. Each new sphere is paired with an InterpolatedActor
 * added to the same group. Evolution selects the sphere class, and only the homing variant at
 * evolution 0 also gets the gamma texture set loaded once at construction.
 */
package com.veltetec.magicball.actors.weapon

import com.badlogic.gdx.graphics.g2d.TextureRegion
import app.actor.effect.InterpolatedActor
import app.progression.WeaponType
import app.weapon.sphere.AcceleratingSphereProjectile
import app.weapon.sphere.AnimatedSphereProjectile
import app.weapon.sphere.FireSphereProjectile
import app.weapon.sphere.HomingSphereProjectile
import app.weapon.sphere.SeekingSphereProjectile
import game.screens.MainGame

class EnergySphereWeapon : AbstractWeapon(WeaponType.ENERGY_SPHERE) {

    /**
     * These are loaded in init and never replaced by applyEvolution, so evolving leaves these four
     * regions unchanged.
     */
    private val gammaTextures: Array<TextureRegion>
    private var rechargeTimer = 0f

    init {
        gammaTextures = arrayOf<TextureRegion>(
            MainGame.atlasSprite.findRegion("energysphere_gamma"),
            MainGame.atlasSprite.findRegion("energysphere_gamma_trail"),
            MainGame.atlasSprite.findRegion("energysphere_gamma_shadow"),
            MainGame.atlasSprite.findRegion("energysphere_gamma_trail_shadow")
        )
        // This is the starting value handed to each sphere. After the growth triggers at levels 1,
        // 3, 5 and 7 it reaches 10.
        special = 6f
    }

    private fun fireWhenReady(delta: Float) {
        if (rechargeTimer >= params.recharge) {
            with(MainGame) {
                val sphere: AnimatedSphereProjectile = when (evolution) {
                    0 -> HomingSphereProjectile(textures, gammaTextures, params.copy(), special)
                    1 -> AcceleratingSphereProjectile(textures, params.copy(), special)
                    2 -> FireSphereProjectile(textures, params.copy(), special)
                    else -> SeekingSphereProjectile(textures, params.copy(), special)
                }
                sphere.addToGroup(group)
                // The wrapper is created anew for each sphere and joins the same group as the
                // sphere it wraps.
                InterpolatedActor(sphere, 10f).addToGroup(group)
                energySphereAppearSound?.play()
            }
            rechargeTimer = 0f
        } else {
            // Recharge builds up only while no sphere is out.
            if (MainGame.stageScreen.projectiles.sphereProjectiles.isEmpty()) {
                rechargeTimer += delta
            }
        }
    }

    private fun growSphere() {
        special += 1f
    }

    override fun onTrigger() {
        when (level) {
            1, 3, 5, 7 -> growSphere()
            2, 8 -> addDamage(60f)
            4 -> upgradeTo(weaponData)
            6 -> addRecharge(-.5f)
            else -> switchTo(weaponData)
        }
        super.onTrigger()
    }

    override fun applyEvolution(index: Int) {
        textures = arrayOf<TextureRegion>(
            MainGame.atlasSprite.findRegion("energysphere", index),
            MainGame.atlasSprite.findRegion("energysphere_diffusion", index),
            MainGame.atlasSprite.findRegion("energysphere_shadow", index),
            MainGame.atlasSprite.findRegion("energysphere_diffusion_shadow", index)
        )
    }

    override fun evolve(index: Int) {
        super.evolve(index)
        when (index) {
            // Only evolution index 0 gets a bonus here, 60 more range. Other indices get just the
            // base evolve.
            0 -> addRange(60f)
        }
    }

    override fun updateEvolution() {
        // Index 0 is the un-evolved art, so evolution e uses index e + 1.
        applyEvolution(evolution + 1)
    }

    override fun setCritChance(crit: Float) {
        // disabled
    }

    override fun onUpgrade(choice: Int) {
        when (choice) {
            0 -> addSize(.2f)
            1 -> addRecharge(-.2f)
            2 -> addDamage(60f)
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
