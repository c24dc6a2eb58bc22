package app.game

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.Json
import com.badlogic.gdx.utils.JsonReader
import com.badlogic.gdx.utils.JsonValue
import com.veltetec.magicball.actors.stuff.AbstractStuff
import com.veltetec.magicball.actors.weapon.AbstractWeapon
import game.screens.MainGame

/**
 * Brings back the run saved in save.json (the [RunState] written by the pause menu) into the play
 * screen that is being shown: clock, spawner, player, HUD stage, stuff and its five slots,
 * passives and weapons. The RESUME setting is on meanwhile, so none of them re-applies its
 * start-up effects (the saved values already hold them); the stage's fade-in turns it off.
 */
class ResumeAction {

    fun start() {
        val screen = MainGame.stageScreen
        val json = Json()
        // The save sits in local storage, and parsing throws if the file cannot be read or parsed.
        val root = JsonReader().parse(Gdx.files.local(SAVE_FILE))
        screen.timer.read(json, root["timer"])
        screen.spawner.read(json, root["enemySpawner"])
        screen.player.read(json, root["player"])
        screen.hud.read(json, root["stage"])
        screen.stuff.read(json, root["stuff"])
        // Each item's index in the saved array is its slot. With no inventory key, nothing is
        // equipped.
        root["inventory"]?.forEachIndexed { slot, item ->
            json.readValue(AbstractStuff::class.java, item).equip(slot)
        }
        // Passives are restored before the weapons.
        restorePassives(json, items(root["passives"]))
        // restart() is the weapon's resume: it starts the weapon again and withdraws an evolved
        // one from the offers, as refresh() does for a passive.
        items(root["weapons"])?.forEach { item ->
            json.readValue(AbstractWeapon::class.java, item).restart()
        }
    }

    /**
     * A saved list's items. The save holds copies made by `toList()`, and Json writes one that is
     * not an ArrayList (none or one item) as an object with its class and an "items" array.
     */
    private fun items(list: JsonValue?): JsonValue? = if (list != null && list.isObject) list["items"] else list

    /** The passives live in the screen's holder: each saved one is read back into its own. */
    private fun restorePassives(json: Json, saved: JsonValue?) {
        val holder = MainGame.stageScreen.passives
        val all = listOf(
            holder.crit, holder.damage, holder.defense, holder.hp, holder.playerSpeed, holder.range,
            holder.recharge, holder.regeneration, holder.size, holder.weaponSpeed, holder.xp
        )
        // An absent list restores nothing.
        saved?.forEach { item ->
            val passive = all.first { it.javaClass.name == item.getString("class") }
            passive.read(json, item)
            // refresh runs after read, so it acts on the loaded values.
            passive.refresh()
        }
    }

    private companion object {
        const val SAVE_FILE = "save.json"
    }
}
