/*
 * Base for pause panels that show weapon stat cards. It sizes and centres itself and finds the
 * live weapon of a WeaponType on the stage to read its params and special value. It also builds
 * multi-line stat text, printing each value with 0, 1 or 2 decimals. Subclasses supply statsButton
 * and fill cards; addTo places both after the panel, and dispose releases them before the base.
 */
package app.scene

import app.weapon.ProjectileParams
import app.progression.TextKey
import app.progression.WeaponType
import app.ui.AtlasButton
import app.ui.LevelPanel
import com.badlogic.gdx.scenes.scene2d.Group
import com.veltetec.magicball.actors.weapon.AbstractWeapon
import game.screens.MainGame
import app.game.GameScreen
import kotlin.math.floor

abstract class StatCardPanel : PausablePanel() {
    val cards = mutableListOf<LevelPanel>()
    abstract val statsButton: AtlasButton

    init {
        this.setSize(84f, 116f)
        // Centres the panel across a width of 90: (90 - 84) / 2 = 3. The vertical position is
        // floored to a whole pixel.
        this.setPosition(((90 - width) / 2), floor((GameScreen.halfWorldHeight - height) / 2))
    }

    /**
     * Returns the first stage weapon whose weaponData is this type, or null when there is none.
     */
    private fun WeaponType.findWeapon(): AbstractWeapon? =
        MainGame.stageScreen.weapons.all.find { it.weaponData == this }

    /**
     * Falls back to the type's baseParams when no weapon of this type is on the stage.
     */
    fun WeaponType.getWeaponParams(): ProjectileParams =
        this.findWeapon()?.originParams ?: this.baseParams

    /**
     * The weapon must be on the stage; if it is missing, !! throws a NullPointerException, unlike
     * getWeaponValueOr.
     */
    fun WeaponType.getWeaponValue(): Float = this.findWeapon()!!.special

    fun WeaponType.getWeaponValueOr(defaultValue: Float): Float =
        this.findWeapon()?.special ?: defaultValue

    /**
     * JvmName is needed because each of these wrappers compiles to the same JVM signature as the
     * matching extension function.
     */
    @JvmName("weaponParamsOf")
    fun getWeaponParams(type: WeaponType): ProjectileParams = type.getWeaponParams()

    @JvmName("weaponValueOf")
    fun getWeaponValue(type: WeaponType): Float = type.getWeaponValue()

    @JvmName("weaponValueOrOf")
    fun getWeaponValueOr(type: WeaponType, defaultValue: Float): Float = type.getWeaponValueOr(defaultValue)

    open fun setCardsSelected(selected: Boolean) = cards.forEach { it.setSelected(selected) }
    /**
     * The check uses the value after MainGame.context.round(value, 2), not the raw float.
     */
    fun isWholeValue(value: Float): Boolean =
        MainGame.context.round(value, 2) % 1 == 0f

    fun isDecimalValue(value: Float): Boolean =
        MainGame.context.round(value, 2) >= 0.1f

    /**
     * Branches are tried in order: a whole value such as 3.0 prints as "3", other values that
     * round to at least 0.1 print one decimal, and the rest print two. Each line starts with a
     * newline.
     */
    fun formatStat(stat: TextKey, value: Float): String {
        return if (isWholeValue(value))
            String.format("\n%s: %.0f", MainGame.controller.getText(stat), value)
        else if (isDecimalValue(value))
            String.format("\n%s: %.1f", MainGame.controller.getText(stat), value)
        else
            String.format("\n%s: %.2f", MainGame.controller.getText(stat), value)

    }

    /**
     * statArray sets the count, so valueArray must be at least as long or indexing throws.
     */
    fun formatStats(statArray: Array<TextKey>, valueArray: Array<Float>): String {
        var text = ""
        val size = statArray.size
        for (index in 0 until size)
            text += formatStat(statArray[index], valueArray[index])
        return text
    }

    fun formatStatsWithUpgrade(
        statArray: Array<TextKey>,
        valueArray: Array<Float>,
        upgradeIndex: Int,
        upgradeText: String
    ): String {
        var text = ""
        val size = statArray.size
        for (index in 0 until size) {
            text += formatStat(statArray[index], valueArray[index])
            // An upgradeIndex outside the range adds no upgrade text.
            if (upgradeIndex == index) text += String.format(" (%s)", upgradeText)
        }
        return text
    }

    fun formatStatsWithUpgrades(
        statArray: Array<TextKey>,
        valueArray: Array<Float>,
        upgradeIndexArray: Array<Int?>,
        upgradeTextArray: Array<String>
    ): String {
        var text = ""
        val size = statArray.size
        for (index in 0 until size) {
            text += formatStat(statArray[index], valueArray[index])
            // Null entries never match. If an index appears twice, indexOf picks the text at its
            // first occurrence.
            if (upgradeIndexArray.contains(index))
                text += String.format(" (%s)", upgradeTextArray[upgradeIndexArray.indexOf(index)])
        }
        return text
    }

    override fun dispose(): Boolean {
        statsButton.dispose()
        cards.forEach { it.dispose() }
        return super.dispose()
    }

    /**
     * The stats button and cards go into the same group after the panel itself.
     */
    override fun addTo(group: Group) {
        super.addTo(group)
        statsButton.addToGroup(group)
        cards.forEach { it.addToGroup(group) }
    }

}
