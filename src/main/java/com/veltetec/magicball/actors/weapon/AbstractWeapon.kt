/*
 * Base for weapons as upgradable actors, with two parameter sets: originParams holds base values
 * that the add* methods accumulate, and params holds the effective values derived from them
 * through the passives and the rounding setters. onActivate() registers the weapon and either
 * keeps restored state when resuming or rebuilds params from the passives at level 1. write() and
 * read() save both sets with level, evolution and damage statistics. Evolution is an index, with
 * -1 meaning none.
 */
package com.veltetec.magicball.actors.weapon

import app.weapon.ProjectileParams
import app.physics.UpgradableActor
import app.progression.Setting
import app.progression.UpgradeType
import app.progression.WeaponType
import app.scene.WeaponEvolutionPanel
import app.scene.WeaponUpgradePanel
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonValue

abstract class AbstractWeapon(weapon: WeaponType) : UpgradableActor(), Json.Serializable {

    val weaponData = weapon

    var dpsSecond: Int = 0
        private set
    var dps: Float = 0f
        private set
    var totalDamage: Float = 0f
    lateinit var group: Group
    lateinit var textures: Array<TextureRegion>
    private val upgradeType: UpgradeType = weapon.upgrade
    var originParams: ProjectileParams = weapon.baseParams.copy()
        private set
    var params: ProjectileParams = originParams.copy()
        private set
    var evolution: kotlin.Int = -1
        private set
    /**
     * Fixed at construction from the weapon type's level, e.g. a bonus of 0.1 per level at level 3
     * gives 1.3; read() does not change it.
     */
    private var damageMultiplier = 1F + (weapon.bonusPerLevel() * weapon.level())

    override fun getType(): UpgradeType = upgradeType

    abstract fun applyEvolution(index: kotlin.Int)

    open fun removeFromGame() {
        MainGame.stageScreen.weapons.types.remove(type)
    }

    open fun evolve(index: kotlin.Int) {
        evolution = index
        updateEvolution()
        // Adding zero recomputes damage through setDamage, so the runic rule is applied again
        // after the level change.
        if (MainGame.stageScreen.stuff.runic) addDamage(0F)
    }

    var special = 0f

    abstract fun onUpgrade(choice: kotlin.Int)

    override fun onActivate() {
        super.onActivate()
        MainGame.stageScreen.weapons.all.add(this)

        // When resuming, params and level come from read(), so they are not rebuilt; an evolved
        // weapon only reapplies its evolution and returns, skipping applyEvolution(0).
        if (Setting.RESUME.enabled) {
            if (evolution != -1) {
                updateEvolution()
                return
            }
        } else {
            setLevel(1)
            params.recharge = MainGame.stageScreen.passives.recharge.computeValue(originParams.recharge)
            params.damage = MainGame.stageScreen.passives.damage.computeValue(originParams.damage)
            params.crit = MainGame.stageScreen.passives.crit.computeValue(originParams.crit)
            params.speed = MainGame.stageScreen.passives.weaponSpeed.computeValue(originParams.speed)
            params.range = MainGame.stageScreen.passives.range.computeValue(originParams.range)
            params.size = MainGame.stageScreen.passives.size.computeValue(originParams.size)
            // setDamage applies damageMultiplier and the runic rule on top of the passive-adjusted
            // damage.
            setDamage(params.damage)
        }
        applyEvolution(0)
    }

    abstract fun updateEvolution()

    open fun restart() {
        onActivate()
        // onActivate runs first, so the weapon is added to weapons.all before an evolved one
        // leaves weapons.types.
        if (evolution != -1) {
            removeFromGame()
        }
    }

    open fun setRecharge(value: kotlin.Float) {
        params.recharge = MainGame.context.round(value, 2)
    }

    open fun setDamage(value: kotlin.Float) {
        val adjusted = value * damageMultiplier
        // Runic damage is 1.5 times higher and rounded to a whole number except at level 10, e.g.
        // 10 times a multiplier of 1.2 gives 12, or 18 with runic below level 10.
        params.damage = if (MainGame.stageScreen.stuff.runic && getLevel() != 10) {
            MainGame.context.round(adjusted * 1.5f, 0)
        } else {
            adjusted
        }
    }

    open fun setCritChance(value: kotlin.Float) {
        params.crit = MainGame.context.round(value, 2)
    }

    open fun setSpeed(value: kotlin.Float) {
        params.speed = MainGame.context.round(value, 2)
    }

    open fun setSize(value: kotlin.Float) {
        params.size = MainGame.context.round(value, 2)
    }

    open fun setRange(value: kotlin.Float) {
        params.range = MainGame.context.round(value, 2)
    }

    override fun write(json: Json) {
        json.writeValue("originParams", originParams)
        json.writeValue("params", params)
        json.writeValue("special", special)
        json.writeValue("level", getLevel())
        json.writeValue("evolution", evolution)
        json.writeValue("dpsSecond", dpsSecond)
        json.writeValue("dps", dps)
        json.writeValue("totalDamage", totalDamage)
    }

    override fun read(json: Json, jsonData: JsonValue) {
        // Both sets are built as new ProjectileParams from nested objects whose keys are the field
        // names written by writeValue in write().
        val originJson = jsonData.get("originParams")
        val paramsJson = jsonData.get("params")
        originParams = ProjectileParams(
            damage = originJson.getFloat("damage"),
            crit = originJson.getFloat("crit"),
            recharge = originJson.getFloat("recharge"),
            speed = originJson.getFloat("speed"),
            range = originJson.getFloat("range"),
            size = originJson.getFloat("size"),
        )
        params = ProjectileParams(
            damage = paramsJson.getFloat("damage"),
            crit = paramsJson.getFloat("crit"),
            recharge = paramsJson.getFloat("recharge"),
            speed = paramsJson.getFloat("speed"),
            range = paramsJson.getFloat("range"),
            size = paramsJson.getFloat("size"),
        )
        special = jsonData.getFloat("special")
        setLevel(jsonData.getInt("level"))
        evolution = jsonData.getInt("evolution")
        dpsSecond = jsonData.getInt("dpsSecond")
        dps = jsonData.getFloat("dps")
        totalDamage = jsonData.getFloat("totalDamage")
    }

    fun addRecharge(amount: kotlin.Float) {
        // Each add* method changes the base value and recomputes the effective one from it, so
        // passives apply once to the running total rather than compounding. E.g. adding -0.1 to a
        // recharge of 1.0 gives a base of 0.9, which the passive then adjusts and setRecharge
        // rounds to two decimals.
        originParams.recharge += amount
        setRecharge(
            MainGame.stageScreen.passives.recharge.computeValue(originParams.recharge)
        )
    }

    fun addDamage(amount: kotlin.Float) {
        originParams.damage += amount
        setDamage(
            MainGame.stageScreen.passives.damage.computeValue(originParams.damage)
        )
    }

    fun addCritChance(amount: kotlin.Float) {
        originParams.crit += amount
        setCritChance(
            MainGame.stageScreen.passives.crit.computeValue(originParams.crit)
        )
    }

    fun addRange(amount: kotlin.Float) {
        originParams.range += amount
        setRange(
            MainGame.stageScreen.passives.range.computeValue(originParams.range)
        )
    }

    fun addSize(amount: kotlin.Float) {
        originParams.size += amount
        setSize(
            MainGame.stageScreen.passives.size.computeValue(originParams.size)
        )
    }

    fun addSpeed(amount: kotlin.Float) {
        originParams.speed += amount
        setSpeed(
            MainGame.stageScreen.passives.weaponSpeed.computeValue(originParams.speed)
        )
    }

    fun upgradeTo(weapon: WeaponType) {
        WeaponUpgradePanel(this, weapon).addTo(MainGame.stageScreen.uiGroup)
    }

    fun switchTo(weapon: WeaponType) {
        // The weapon leaves weapons.types before the evolution panel is shown.
        removeFromGame()
        WeaponEvolutionPanel(this, weapon).addTo(MainGame.stageScreen.uiGroup)
    }

    fun updateDps() {
        // Counting starts only once damage exists, so calls before the first hit don't lower the
        // average; e.g. a total of 300 after three counted calls gives 100.
        if (totalDamage > 0F) {
            dpsSecond++
            dps = totalDamage / dpsSecond.toFloat()
        }
    }
}
