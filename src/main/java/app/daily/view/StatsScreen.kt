/*
 * Shows one wrapped text page of lifetime statistics. The text fills the localized STATISTICS
 * pattern with stored Stat values, the favourite hero and weapon names, and a completion count of
 * unlocked items out of all items. It is built once at construction and rebuilt each time
 * addWithText attaches the screen, so the figures are current whenever the page is shown. Back
 * returns to the main menu.
 */
package app.daily.view

import app.progression.LevelKey
import app.progression.TextKey
import app.progression.PurchaseState
import app.progression.Stat
import app.progression.WeaponType
import app.progression.CharacterType
import app.ui.SmallTextButton
import app.ui.upgrade.TextureActor
import ui.label.TextLabel
import game.screens.MainGame
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align

class StatsScreen : BaseScreen() {

    override fun isEnabled() = true
    private val frameImage = TextureActor(8f, 32f, MainGame.atlasUIGeneral.findRegion("frame"))
    private val backButton = SmallTextButton(17f, 4f, MainGame.controller.getText(TextKey.BACK))
    private val statsLabel = TextLabel(14f, 38f, 62f, 76f, buildStatsText(), MainGame.label30Params)

    init {
        statsLabel.setWrap(true)
        statsLabel.setAlignment(Align.top, Align.left)
        backButton.setOnClick { transitionTo(MainGame.menuScreen.mainMenuScreen()) }
    }

    private fun countUnlockedHeroes() = CharacterType.values().filter { it.state == PurchaseState.PURCHASED }.size

    /**
     * Three level flags and three evolution flags are checked per weapon, for indices 0 to 2. A
     * weapon with levels 0 and 1 and evolution 0 unlocked adds 3.
     */
    private fun countWeaponFlags(): Int {
        var total = 0
        for (i in 0 .. 2) {
            total += WeaponType.values().filter { it.levelUnlocked[i] }.size
            total += WeaponType.values().filter { it.evolutionUnlocked[i] }.size
        }
        return total
    }

    private fun buildStatsText(): String {
        val allHeroes = CharacterType.values().size
        // Six is the three level flags plus the three evolution flags that countWeaponFlags can
        // count per weapon.
        val allWeaponFlags = 6 * WeaponType.values().size
        // The argument order must match the pattern's placeholders. The stored favourite class and
        // weapon values are used as ordinals into their enums' values.
        return String.format(MainGame.controller.getText(TextKey.STATISTICS),
            Stat.TOTAL_TIME_DAY.value,
            Stat.TOTAL_TIME_HOUR.value,
            Stat.TOTAL_TIME_MINUTE.value,
            Stat.TOTAL_GAME.value,
            Stat.TOTAL_VICTORY.value,
            Stat.TOTAL_ENEMY.value,
            Stat.BEST_DAMAGE.value,
            Stat.BEST_DPS.value,
            CharacterType.values()[Stat.FAVORITE_CLASS.value].displayName(),
            MainGame.controller.getText(WeaponType.values()[Stat.FAVORITE_WEAPON.value].upgrade.titleKey),
            countWeaponFlags() + countUnlockedHeroes(),
            allWeaponFlags + allHeroes
        )
    }

    private fun refreshStats() {
        statsLabel.setText(buildStatsText())
    }

    override fun addWithText(groupUI: Group, groupText: Group) {
        super.addWithText(groupUI, groupText)
        frameImage.addToGroup(groupUI)
        backButton.addToGroups(groupUI, groupText)
        statsLabel.addToGroup(groupText)
        refreshStats()
    }

    override fun dispose(): Boolean {
        frameImage.dispose()
        backButton.dispose()
        statsLabel.dispose()
        return super.dispose()
    }

}
