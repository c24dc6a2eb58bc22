/*
 * Shows the end-of-run panel, with a table of up to five weapons giving each one's level, total
 * damage, active time and DPS, plus run-wide totals, and on construction writes the run's results
 * to stored statistics and preferences. Table text is computed once in field initializers from the
 * weapon list captured at construction. The init block fills in the totals and then calls
 * saveResults, which runs each save step in a fixed order. addWithText places the actors into the
 * UI and text groups and starts the slide-in, and dispose releases the same actors. Leaving takes
 * two taps on the exit button.
 */
package app.scene

import app.anim.GroupSlideAction
import app.progression.CharacterType
import app.progression.GameMode
import app.progression.LevelKey
import app.progression.SaveKey
import app.progression.Stat
import app.progression.TextKey
import app.progression.WeaponType
import app.ui.DefaultTextButton
import app.ui.upgrade.TextureActor
import app.ui.upgrade.UpgradeSlotActor
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.MainGame
import ui.label.CenterTextLabel
import ui.label.TextLabel
import kotlin.math.roundToInt

class ResultScreen(private val isVictory: Boolean) : PausablePanel() {

    /**
     * Set by the first exit tap; a second tap with this set leaves to the menu.
     */
    private var exitHintShown = false
    /**
     * Captured once; every column helper and the init totals read this list, so table row i + 1
     * shows weapons[i].
     */
    private val weapons = MainGame.stageScreen.weapons.all

    /**
     * One icon per weapon row, slot indices 0 to 4, with y values matching the label rows from 98
     * down to 58.
     */
    val icons = arrayOf(
        UpgradeSlotActor(-74f, 98f, 0, isWeapon = true),
        UpgradeSlotActor(-74f, 88f, 1, isWeapon = true),
        UpgradeSlotActor(-74f, 78f, 2, isWeapon = true),
        UpgradeSlotActor(-74f, 68f, 3, isWeapon = true),
        UpgradeSlotActor(-74f, 58f, 4, isWeapon = true)
    )
    /**
     * Element 0 is the header row at y 108 with height 6; elements 1 to 5 are weapon rows of
     * height 9 stepping down by 10, so weapon i sits at index i + 1.
     */
    val levelColumn = arrayOf(
        TextLabel(-65f, 108f, 7f, 6f, MainGame.controller.getText(TextKey.LEVEL_SHORT), MainGame.label20Border1Params),
        TextLabel(-65f, 98f, 7f, 9f, weaponLevel(0), MainGame.label20Border1Params),
        TextLabel(-65f, 88f, 7f, 9f, weaponLevel(1), MainGame.label20Border1Params),
        TextLabel(-65f, 78f, 7f, 9f, weaponLevel(2), MainGame.label20Border1Params),
        TextLabel(-65f, 68f, 7f, 9f, weaponLevel(3), MainGame.label20Border1Params),
        TextLabel(-65f, 58f, 7f, 9f, weaponLevel(4), MainGame.label20Border1Params)
    )
    val damageColumn = arrayOf(
        TextLabel(-58f, 108f, 16f, 6f, MainGame.controller.getText(TextKey.DAMAGE_TITLE), MainGame.label20Border1Params),
        TextLabel(-58f, 98f, 16f, 9f, weaponDamage(0), MainGame.label20Border1Params),
        TextLabel(-58f, 88f, 16f, 9f, weaponDamage(1), MainGame.label20Border1Params),
        TextLabel(-58f, 78f, 16f, 9f, weaponDamage(2), MainGame.label20Border1Params),
        TextLabel(-58f, 68f, 16f, 9f, weaponDamage(3), MainGame.label20Border1Params),
        TextLabel(-58f, 58f, 16f, 9f, weaponDamage(4), MainGame.label20Border1Params)
    )
    /**
     * The time column shows each weapon's dpsSecond as mm:ss through weaponTime.
     */
    val timeColumn = arrayOf(
        TextLabel(-42f, 108f, 12f, 6f, MainGame.controller.getText(TextKey.TIME), MainGame.label20Border1Params),
        TextLabel(-42f, 98f, 12f, 9f, weaponTime(0), MainGame.label20Border1Params),
        TextLabel(-42f, 88f, 12f, 9f, weaponTime(1), MainGame.label20Border1Params),
        TextLabel(-42f, 78f, 12f, 9f, weaponTime(2), MainGame.label20Border1Params),
        TextLabel(-42f, 68f, 12f, 9f, weaponTime(3), MainGame.label20Border1Params),
        TextLabel(-42f, 58f, 12f, 9f, weaponTime(4), MainGame.label20Border1Params)
    )
    val dpsColumn = arrayOf(
        TextLabel(-30f, 108f, 14f, 6f, MainGame.controller.getText(TextKey.DPS), MainGame.label20Border1Params),
        TextLabel(-30f, 98f, 14f, 9f, weaponDps(0), MainGame.label20Border1Params),
        TextLabel(-30f, 88f, 14f, 9f, weaponDps(1), MainGame.label20Border1Params),
        TextLabel(-30f, 78f, 14f, 9f, weaponDps(2), MainGame.label20Border1Params),
        TextLabel(-30f, 68f, 14f, 9f, weaponDps(3), MainGame.label20Border1Params),
        TextLabel(-30f, 58f, 14f, 9f, weaponDps(4), MainGame.label20Border1Params)
    )
    /**
     * frame and exitButton go to the UI group; both totals labels start empty and are filled in
     * init.
     */
    val frame = TextureActor(-82f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))
    val exitButton = DefaultTextButton(-75f, 4f, MainGame.controller.getText(TextKey.EXIT))
    val totalDamageLabel = TextLabel(-75f, 46f, 60f, 8f, "", MainGame.label24Border1Params)
    val totalDpsLabel = TextLabel(-75f, 38f, 60f, 8f, "", MainGame.label24Border1Params)

    init {
        exitButton.setOnClick { tapExit() }
        // Totals add up the damage and DPS of every captured weapon; with no weapons both stay 0
        // and the labels show zeros.
        var totalDamage = 0f
        var totalDps = 0f
        for (weapon in weapons) {
            totalDamage += weapon.totalDamage
            totalDps += weapon.dps
        }
        // Index 1 is the first weapon row, so only that row is drawn in gold.
        levelColumn[1].setColor(Color.GOLD)
        damageColumn[1].setColor(Color.GOLD)
        timeColumn[1].setColor(Color.GOLD)
        dpsColumn[1].setColor(Color.GOLD)
        // The localized TOTAL_DAMAGE and TOTAL_DPS texts act as format patterns that receive the
        // float sums.
        totalDamageLabel.setText(String.format(MainGame.controller.getText(TextKey.TOTAL_DAMAGE), totalDamage))
        totalDpsLabel.setText(String.format(MainGame.controller.getText(TextKey.TOTAL_DPS), totalDps))
        // Saving runs here, so constructing the panel records the run even if it is never shown.
        saveResults()
    }

    /**
     * Two-step exit: the first tap only floats a hint into the stage text group, and the next tap
     * opens the menu interstitial.
     */
    private fun tapExit() {
        if (exitHintShown) {
            MainGame.controller.showMenuInterstitial(MainGame.context)
        } else {
            exitHintShown = true
            CenterTextLabel(Vector2(0f, 32f), MainGame.controller.getText(TextKey.TAP_EXIT))
                .addToGroup(MainGame.stageScreen.textGroup)
        }
    }

    /**
     * Compares the played class's accumulated play time with that of the class whose ordinal is
     * stored in FAVORITE_CLASS, and replaces and saves the stored ordinal only when the new time
     * is strictly greater; a tie keeps the old favourite.
     */
    private fun updateFavoriteClass(character: CharacterType) {
        val favoriteCharacter = Stat.FAVORITE_CLASS
        val favorite = CharacterType.values()[favoriteCharacter.value]
        if (character.playTime > favorite.playTime) {
            favoriteCharacter.value = character.ordinal
            MainGame.statistics.save(favoriteCharacter)
        }
    }
    /**
     * Returns whichever of the current leader and weaponType has more play time, so saveWeapons
     * can carry the leader through its loop; each time the leader changes, the new ordinal is
     * saved, and a tie keeps the current leader.
     */
    private fun maybeUseFavoriteWeapon(favoriteType: WeaponType, weaponType: WeaponType): WeaponType {
        var currentType = favoriteType
        val favoriteWeapon = Stat.FAVORITE_WEAPON
        if (weaponType.playTime > currentType.playTime) {
            currentType = weaponType
            favoriteWeapon.value = weaponType.ordinal
            MainGame.statistics.save(favoriteWeapon)
        }
        return currentType
    }

    /**
     * Each row helper returns a dash for an index past the weapon list, so fewer than five weapons
     * leave dash rows; DPS gets one decimal and damage none.
     */
    private fun weaponDps(index: Int): String {
        return if (weapons.size > index) String.format("%.1f", weapons[index].dps) else "-"
    }

    private fun weaponDamage(index: Int): String {
        return if (weapons.size > index) String.format("%.0f", weapons[index].totalDamage) else "-"
    }

    private fun weaponLevel(index: Int): String {
        return if (weapons.size > index) weapons[index].level.toString() else "-"
    }

    /**
     * Splits a whole-second count into minutes and seconds: 125 gives second 5 and minute (125 -
     * 5) / 60 = 2, shown as 02:05.
     */
    private fun weaponTime(index: Int): String {
        return if (weapons.size > index) {
            val time = weapons[index].dpsSecond
            val second = time % 60
            val minute = (time - second) / 60
            String.format("%02d:%02d", minute, second)
        } else {
            "-"
        }
    }

    /**
     * Sums damage and DPS over the session's current weapon list and raises BEST_DAMAGE and
     * BEST_DPS only when the new sum beats the stored value, storing it rounded to an integer, so
     * 1234.6 damage is saved as 1235.
     */
    private fun saveMaxStats() {
        val damageStat = Stat.BEST_DAMAGE
        val dpsStat = Stat.BEST_DPS
        var damage = 0f
        var dps = 0f
        for (weapon in MainGame.stageScreen.weapons.all) {
            damage += weapon.totalDamage
            dps += weapon.dps
        }
        if (damage > damageStat.value) {
            damageStat.value = damage.roundToInt()
            MainGame.statistics.save(damageStat)
        }
        if (dps > dpsStat.value) {
            dpsStat.value = dps.roundToInt()
            MainGame.statistics.save(dpsStat)
        }
    }

    /**
     * Adds the session timer's whole minutes to the class's play time, persists it under the class
     * name, then checks whether that class should become the favourite.
     */
    private fun updatePlayedCharacterExp() {
        val session = MainGame.stageScreen
        val character = session.player.playerClass
        val minutes = session.timer.minutes
        character.playTime += minutes
        MainGame.statistics.putPlayTime(character.name, character.playTime)
        updateFavoriteClass(character)
    }

    /**
     * Adds the coins collected this run to the global balance and persists the new total under
     * SaveKey.CASH.
     */
    private fun saveCash() {
        MainGame.coins += MainGame.stageScreen.player.coin
        MainGame.preferences.put(SaveKey.CASH, MainGame.coins)
    }

    /**
     * Adds this run's kills to the lifetime total and saves it. Achievements unlock in nested
     * tiers at 10000, 100000 and 1000000, so crossing a higher tier also requests every lower one,
     * and the unlock calls repeat on every later run once a tier is reached.
     */
    private fun increaseEnemyCount() {
        val totalEnemy = Stat.TOTAL_ENEMY
        totalEnemy.value += MainGame.stageScreen.player.killCounter
        MainGame.statistics.save(totalEnemy)
        if (totalEnemy.value >= 10000) {
            MainGame.controller.unlockAchievement(TextKey.ACHIEVEMENT_FIRST_STEPS)
            if (totalEnemy.value >= 100000) {
                MainGame.controller.unlockAchievement(TextKey.ACHIEVEMENT_UNSTOPPABLE)
                if (totalEnemy.value >= 1000000) {
                    MainGame.controller.unlockAchievement(TextKey.ACHIEVEMENT_RAMPAGE)
                }
            }
        }
    }

    /**
     * Every result counts one game; only a victory also adds to TOTAL_VICTORY.
     */
    private fun increaseGameCount() {
        val totalGame = Stat.TOTAL_GAME
        val totalVictory = Stat.TOTAL_VICTORY
        totalGame.value++
        MainGame.statistics.save(totalGame)
        if (isVictory) {
            totalVictory.value++
            MainGame.statistics.save(totalVictory)
        }
    }

    /**
     * Each step reads session state and saves its own statistics. saveWeapons reads the stored
     * favourite weapon, which updateFavoriteClass does not touch.
     */
    private fun saveResults() {
        // The HUD's stage serves as the level key for both the best time and the leaderboard.
        val levelKey = MainGame.stageScreen.hud.stage
        saveTime(levelKey)
        updatePlayedCharacterExp()
        saveWeapons()
        saveCash()
        increaseGameCount()
        increaseEnemyCount()
        saveMaxStats()
    }

    /**
     * Updates the in-memory best time and persists it under the level's enum name.
     */
    private fun saveCurrentTime(levelBest: LevelKey, time: Int) {
        levelBest.bestTime = time
        MainGame.preferences.putInt(levelBest.name, time)
    }

    /**
     * Records a new best time only when the run lasted longer than the stored best, capped by game
     * mode. It then adds the run to the lifetime time counters and submits the run length in
     * milliseconds to the level's leaderboard.
     */
    private fun saveTime(levelBest: LevelKey) {
        val totalTimeSecond = Stat.TOTAL_TIME_SECOND
        val totalTimeMinute = Stat.TOTAL_TIME_MINUTE
        val totalTimeHour = Stat.TOTAL_TIME_HOUR
        val totalTimeDay = Stat.TOTAL_TIME_DAY
        val session = MainGame.stageScreen
        val seconds = session.timer.seconds
        val minutes = session.timer.minutes
        val totalSeconds = seconds + minutes * 60
        val totalMillis = 1000L * totalSeconds
        // Longer survival counts as better: CLASSIC caps the stored value at 1200 seconds, QUICK
        // at 600, and ENDLESS stores it unchanged, so a 1300-second CLASSIC run saves 1200.
        if (levelBest.bestTime < totalSeconds) {
            when (session.hud.gameMode) {
                GameMode.CLASSIC -> {
                    if (totalSeconds < 1200) {
                        saveCurrentTime(levelBest, totalSeconds)
                    } else {
                        saveCurrentTime(levelBest, 1200)
                    }
                }
                GameMode.QUICK -> {
                    if (totalSeconds < 600) {
                        saveCurrentTime(levelBest, totalSeconds)
                    } else {
                        saveCurrentTime(levelBest, 600)
                    }
                }
                GameMode.ENDLESS -> saveCurrentTime(levelBest, totalSeconds)
            }
        }
        // The seconds counter carries at most one minute per call: a stored 50 plus 20 gives 70,
        // so the minute count rises by one and 10 seconds remain.
        totalTimeSecond.value += seconds
        if (totalTimeSecond.value >= 60) {
            totalTimeMinute.value++
            totalTimeSecond.value -= 60
        }
        MainGame.statistics.save(totalTimeSecond)
        // Minutes, hours and days likewise carry at most one unit per call; the hour and day
        // counters are saved only when they change.
        totalTimeMinute.value += minutes
        if (totalTimeMinute.value >= 60) {
            totalTimeHour.value++
            totalTimeMinute.value -= 60
            if (totalTimeHour.value >= 24) {
                totalTimeDay.value++
                totalTimeHour.value -= 24
                MainGame.statistics.save(totalTimeDay)
            }
            MainGame.statistics.save(totalTimeHour)
        }
        MainGame.statistics.save(totalTimeMinute)
        MainGame.controller.submitScore(levelBest.leaderboardId(), totalMillis)
    }

    /**
     * Starts from the stored favourite weapon. For each equipped weapon it adds level times active
     * seconds divided by 60 to that weapon's play time (level 3 over 120 seconds adds 6), persists
     * it by name, and lets maybeUseFavoriteWeapon keep the leader.
     */
    private fun saveWeapons() {
        var favorite = WeaponType.values()[Stat.FAVORITE_WEAPON.value]
        for (entry in MainGame.stageScreen.weapons.all) {
            val weaponType = entry.weaponData
            val gained = entry.level * entry.dpsSecond / 60
            weaponType.playTime += gained
            MainGame.statistics.putPlayTime(weaponType.name, weaponType.playTime)
            favorite = maybeUseFavoriteWeapon(favorite, weaponType)
        }
    }

    /**
     * Graphics go into groupUI and all labels into groupText, while the button spans both. After
     * attaching, the panel slides in, the bonuses view is refreshed, and the victory or defeat
     * sound plays if that sound is loaded.
     */
    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frame.addToGroup(groupUI)
        exitButton.addToGroups(groupUI, groupText)
        for (icon in icons) {
            icon.addToGroup(groupUI)
        }
        for (label in levelColumn) {
            label.addToGroup(groupText)
        }
        for (label in damageColumn) {
            label.addToGroup(groupText)
        }
        for (label in timeColumn) {
            label.addToGroup(groupText)
        }
        for (label in dpsColumn) {
            label.addToGroup(groupText)
        }
        totalDamageLabel.addToGroup(groupText)
        totalDpsLabel.addToGroup(groupText)
        GroupSlideAction(this).start()
        MainGame.stageScreen.bonuses.refresh()
        val sound = if (isVictory) MainGame.victorySound else MainGame.defeatSound
        sound?.playWithPitch(1f)
    }

    /**
     * Releases every actor attached in addWithText, then returns the parent's result.
     */
    override fun dispose(): Boolean {
        frame.dispose()
        exitButton.dispose()
        for (icon in icons) {
            icon.dispose()
        }
        for (label in levelColumn) {
            label.dispose()
        }
        for (label in damageColumn) {
            label.dispose()
        }
        for (label in timeColumn) {
            label.dispose()
        }
        for (label in dpsColumn) {
            label.dispose()
        }
        totalDamageLabel.dispose()
        totalDpsLabel.dispose()
        return super.dispose()
    }

}
