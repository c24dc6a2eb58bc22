/*
 * Tracks a passive upgrade's level and running value, and tells subclasses through onValueChanged
 * when the value changes. The passive drops its own type from the stage's passive list once its
 * level reaches 5. Saving and loading keep only the level.
 */
package com.veltetec.magicball.actors.passive

import game.screens.MainGame
import app.physics.UpgradableActor
import app.progression.PowerUp
import app.progression.Setting
import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue

abstract class AbstractPassive(powerUp: PowerUp, baseValue: Float): UpgradableActor(), Json.Serializable {

    /**
     * Fixed when the passive is built, from the power-up's level times its increment.
     */
    val maxValue = powerUp.level * powerUp.increment

    var baseValue = baseValue
    var startValue = baseValue
    var currentValue = startValue
        private set

    /**
     * Each change goes to the subclass at once, so the effect is applied again.
     */
    fun addValue(value: Float) {
        currentValue += value
        onValueChanged()
    }

    // at level 5 the passive is taken out of the available list
    private fun removeIfMaxed() {
        if (level == 5) removeFromGame()
    }

    override fun onAdded() {
        super.onAdded()
        removeIfMaxed()
    }

    override fun onTrigger() {
        super.onTrigger()
        removeIfMaxed()
    }

    open fun removeFromGame() {
        MainGame.stageScreen.passives.types.remove(type)
    }

    abstract val valuePerLevel: Float
    abstract fun onValueChanged()

    /**
     * For example, 0.1 per level at level 3 gives 0.3.
     */
    fun getTotalValue() = valuePerLevel * level

    fun refresh() {
        addToScreen()
        removeIfMaxed()
    }

    override fun write(json: Json) {
        json.writeValue("level", level)
    }

    override fun read(json: Json, jsonData: JsonValue) {
        level = jsonData.getInt("level")
    }

    override fun addToScreen() {
        super.addToScreen()
        MainGame.stageScreen.passives.items.add(this)

        if (!Setting.RESUME.enabled) onAdded()
    }

}
