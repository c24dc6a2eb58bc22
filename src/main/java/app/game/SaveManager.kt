/*
 * Wraps one libGDX Preferences file with typed getters and setters. Every put writes at once
 * through flushPreferences. Composite keys add a suffix to a name. Enums are stored as their
 * ordinal.
 */
package app.game

import app.progression.PurchaseState
import app.progression.SaveKey
import app.progression.Stat
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Preferences

class SaveManager(key: SaveKey) {
    /**
     * Each SaveKey gets its own preferences file, named after the enum constant.
     */
    private val preferences: Preferences = Gdx.app.getPreferences(key.name)

    init {
        // The file is flushed once on construction, before any read or write.
        flushPreferences()
    }

    private fun flushPreferences() { preferences.flush() }

    fun getEnumValue(key: String, defaultValue: Int): PurchaseState {
        // The stored int is used as an index into PurchaseState.values(), so it must be a valid
        // ordinal.
        return PurchaseState.values()[getInt(key, defaultValue)]
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return preferences.getBoolean(key, default)
    }

    fun getEvolved(name: String, index: Int, defaultValue: Boolean): Boolean {
        // For example, name "A" and index 2 give the key "A_EVOLUTION_2".
        return getBoolean(name + "_EVOLUTION_" + index, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInteger(key, defaultValue)
    }

    fun readValue(key: SaveKey, defaultValue: Int): Int {
        return getInt(key.name, defaultValue)
    }
    
    fun getPlayTime(name: String, defaultValue: Int): Int {
        return getInt("${name}_PLAY_TIME", defaultValue)
    }
    
    fun getPreEvolved(name: String, index: Int, defaultValue: Boolean): Boolean {
        // "_PRE_EVOLUTION_" keeps these keys apart from getEvolved's, so "A_PRE_EVOLUTION_2" never
        // collides with "A_EVOLUTION_2".
        return getBoolean("${name}_PRE_EVOLUTION_$index", defaultValue)
    }

    fun save(key: String, value: PurchaseState) {
        putInt(key, value.ordinal)
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.putBoolean(key, value)
        // The flush makes each single put durable straight away.
        flushPreferences()
    }

    fun putEvolved(name: String, index: Int, value: Boolean) {
        putBoolean(name + "_EVOLUTION_" + index, value)
    }

    fun putInt(key: String, value: Int) {
        preferences.putInteger(key, value)
        flushPreferences()
    }

    fun put(key: SaveKey, value: Int) {
        putInt(key.name, value)
    }
    
    fun putPlayTime(name: String, value: Int) {
        putInt("${name}_PLAY_TIME", value)
    }

    fun save(statistic: Stat) {
        // Writes the statistic's current value under its enum name.
        putInt(statistic.name, statistic.value)
    }

    fun putPreEvolved(name: String, index: Int, value: Boolean) {
        putBoolean("${name}_PRE_EVOLUTION_$index", value)
    }
}
