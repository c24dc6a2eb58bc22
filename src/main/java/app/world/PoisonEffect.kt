/*
 * Poisons an enemy as a stage actor: every interval of accumulated frame time the damage grows by
 * 10 and is dealt, so hits go 10, 20, 30. It removes itself once the enemy's health reaches zero.
 */
package app.world

import app.battle.Enemy
import app.progression.Element
import app.progression.WeaponType
import com.badlogic.gdx.scenes.scene2d.Actor
import game.screens.MainGame

class PoisonEffect(private val enemy: Enemy, private val source: WeaponType, private val interval: Float) : Actor() {
    private var damage = 0f
    private var timer = 0f

    private fun applyPoison() {
        enemy.takeDamage(damage, crit = false, element = Element.POISON, sourceWeapon = source)
    }

    private fun increaseDamage() { damage += 10f }

    private fun tickTimer(delta: Float) {
        timer += delta
        if (timer >= interval) {
            // Subtracting keeps the overshoot, so interval 1 with deltas 0.6, 0.6 leaves the timer
            // at 0.2.
            timer -= interval
            increaseDamage()
            applyPoison()
        }
    }

    private fun removeIfDead() {
        if (enemy.health <= 0) remove()
    }

    fun addToWorld() {
        MainGame.stageScreen.actionGroup.addActor(this)
    }

    override fun act(delta: Float) {
        tickTimer(delta)
        removeIfDead()
    }
}
