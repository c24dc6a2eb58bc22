/*
 * Fires bubbles along the player's target direction once its recharge timer has filled and the
 * target lies within range. Unlike the boomerang, the timer advances on every frame no matter how
 * many bubbles are already out. Evolution picks the projectile class, and applyEvolution loads the
 * six texture regions handed to each bubble. Level triggers and upgrade choices adjust recharge,
 * damage, size, range and crit chance through the base class helpers.
 */
package com.veltetec.magicball.actors.weapon

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import app.progression.WeaponType
import game.screens.MainGame
import projectile.BaseProjectile
import projectile.BubbleProjectile
import projectile.BurstProjectile
import projectile.DecayingProjectile
import projectile.ShrinkProjectile

class BubblegunWeapon : AbstractWeapon(WeaponType.BUBBLEGUN) {

    private var rechargeTimer = 0f

    private fun fireWhenReady(delta: Float) {
        if (rechargeTimer >= params.recharge) {
            if (isTargetInRange()) {
                with(MainGame) {
                    val direction = stageScreen.player.targetDirection.cpy()
                    // Evolutions 0 to 2 pick the shrinking, decaying and bursting bubbles. Any
                    // other value, negatives included, falls to the plain bubble.
                    val bubble: BaseProjectile = when (evolution) {
                        0 -> ShrinkProjectile(textures, direction, params.copy())
                        1 -> DecayingProjectile(textures, direction, params.copy())
                        2 -> BurstProjectile(textures, direction, params.copy())
                        else -> BubbleProjectile(textures, direction, params.copy())
                    }
                    bubble.addToGroup(group)
                    bubblegunShotSound?.play()
                }
                // The timer is reset to zero rather than reduced by recharge, so any overshoot is
                // dropped. With recharge 0.5 and the timer at 0.52, the next shot still needs a
                // full 0.5 seconds.
                rechargeTimer = 0f
            }
        } else {
            rechargeTimer += delta
        }
    }

    private fun isTargetInRange() = with(MainGame.stageScreen.player.targetDirection) {
        this != Vector2.Zero && len() <= params.range
    }

    override fun onTrigger() {
        when (level) {
            // Odd levels up to 7 shorten recharge by 0.1 each, which comes to 0.4 over four
            // triggers. Unlisted levels, such as 0 or 9, switch the weapon instead.
            1, 3, 5, 7 -> addRecharge(-0.1f)
            2, 8 -> addDamage(80f)
            4 -> upgradeTo(weaponData)
            6 -> addCritChance(.05f)
            else -> switchTo(weaponData)
        }
        super.onTrigger()
    }

    override fun applyEvolution(index: Int) {
        textures = arrayOf<TextureRegion>(
            MainGame.atlasSprite.findRegion("bubblegun", index),
            MainGame.atlasSprite.findRegion("bubblegun_pop", index),
            MainGame.atlasSprite.findRegion("bubblegun_buff", index),
            MainGame.atlasSprite.findRegion("bubblegun_pop_buff", index),
            MainGame.atlasSprite.findRegion("bubblegun_shadow", index),
            MainGame.atlasSprite.findRegion("bubblegun_pop_shadow", index),
        )
    }

    override fun evolve(index: Int) {
        super.evolve(index)
        // The bonus depends on the index passed in, after the base evolve has run: index 0 adds 36
        // range and index 2 adds 300 damage.
        when (index) {
            0 -> addRange(36f)
            2 -> addDamage(300f)
        }
    }

    override fun updateEvolution() {
        applyEvolution(evolution + 1)
    }

    override fun onUpgrade(choice: Int) {
        when (choice) {
            0 -> addSize(0.1f)
            1 -> addRange(20f)
            2 -> addDamage(80f)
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
