/*
 * Moves the game from a stage back to the menu while the progress knob fills. Once the view is
 * added, a background job frees the stage's atlases, music and sounds, then loads the menu music
 * and sounds; each of these three steps adds 22, for a total of 66. On each frame, advanceStage
 * runs the remaining steps on the render thread after the knob has caught up: the menu atlas at
 * 66, the menu and stage loading screens at 72, and showing the menu at 78. The step sizes must
 * add up to these exact values, or no branch matches and loading stops.
 */
package app.title

import app.progression.LevelKey
import app.progression.PopupType
import app.progression.Setting
import audio.MusicTrack
import audio.SoundEffect
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import scenes.StageLoadingScreen
import scenes.MenuScreen

class MenuLoadingView : LoadingView() {
    override val background = loadBackgroundRegion()
    override val knob = createKnob()
    override val progressBar = createProgressBar()

    private fun openNextScreen() {
        // For example, if there is no new daily reward, RATE is not enabled and the desert best
        // time is 300, rate is true and the menu opens with the RATE popup. A new daily reward
        // takes precedence over rate.
        val rate = !Setting.RATE.enabled && LevelKey.DESERT.bestTime >= 300
        val type = when {
            MainGame.dailyChecker.isNew -> PopupType.DAILY_REWARD
            rate -> PopupType.RATE
            else -> PopupType.MAIN_MENU
        }
        MainGame.menuScreen = MenuScreen(type)
        MainGame.stageLoadingScreen = StageLoadingScreen()
        advanceSmall()
    }
    private fun loadAtlas() {
        // Creating a TextureAtlas loads textures, which libGDX requires on the render thread. That
        // is why this runs from advanceStage and not in the background job.
        MainGame.atlasUIMenu = TextureAtlas("texture_ui_menu.atlas")
        advanceSmall()
    }
    private fun loadMenuMusic() {
        MainGame.menuMusic = MusicTrack("menu")
        addProgress(22)
    }

    private fun loadSounds() {
        MainGame.buttonArrowSound = SoundEffect("button_arrow")
        MainGame.downgradeSound = SoundEffect("downgrade")
        MainGame.lootBoxOpenSound = SoundEffect("loot_box_open")
        MainGame.lootClassSound = SoundEffect("loot_class")
        MainGame.lootCoinsSound = SoundEffect("loot_coins")
        MainGame.lootEvolutionSound = SoundEffect("loot_evolution")
        MainGame.lootUpgradeByChoiceSound = SoundEffect("loot_upgrade_by_choice")
        MainGame.switchOffSound = SoundEffect("switch_off")
        MainGame.switchOnSound = SoundEffect("switch_on")
        MainGame.upgradeSound = SoundEffect("upgrade")
        // All ten sounds are created even when sound is off and are only muted here.
        if (!Setting.SOUND.enabled) {
            MainGame.buttonArrowSound?.mute()
            MainGame.downgradeSound?.mute()
            MainGame.lootBoxOpenSound?.mute()
            MainGame.lootClassSound?.mute()
            MainGame.lootCoinsSound?.mute()
            MainGame.lootEvolutionSound?.mute()
            MainGame.lootUpgradeByChoiceSound?.mute()
            MainGame.switchOffSound?.mute()
            MainGame.switchOnSound?.mute()
            MainGame.upgradeSound?.mute()
        }
        addProgress(22)
    }
    private fun disposeAssets() {
        // These four atlases have no null check, so they must already be assigned, as
        // StageLoadingView.loadAtlases does. The music and sound fields are nullable because stage
        // loading may skip creating them.
        MainGame.atlasUIStage.dispose()
        MainGame.atlasPlayer.dispose()
        MainGame.atlasSprite.dispose()
        MainGame.atlasStage.dispose()
        MainGame.stageMusic?.dispose()
        MainGame.miniBossMusic?.dispose()
        MainGame.bossMusic?.dispose()
        MainGame.acceptSound?.dispose()
        MainGame.boomerangShotSound?.dispose()
        MainGame.bossAppearSound?.dispose()
        MainGame.bossDestroySound?.dispose()
        MainGame.bossProjectileSound?.dispose()
        MainGame.bubblegunPopSound?.dispose()
        MainGame.bubblegunShotSound?.dispose()
        MainGame.buttonCardSound?.dispose()
        MainGame.buttonSlotSound?.dispose()
        MainGame.cancelSound?.dispose()
        MainGame.coinSound?.dispose()
        MainGame.crateSound?.dispose()
        MainGame.crateDestroySound?.dispose()
        MainGame.cursorSound?.dispose()
        MainGame.defeatSound?.dispose()
        MainGame.enemyDestroySound?.dispose()
        MainGame.energySphereAppearSound?.dispose()
        MainGame.energySphereShotSound?.dispose()
        MainGame.errorSound?.dispose()
        MainGame.experienceSparkSound?.dispose()
        MainGame.fireballExplosionSound?.dispose()
        MainGame.fireballShotSound?.dispose()
        MainGame.freezeSound?.dispose()
        MainGame.gemSound?.dispose()
        MainGame.guardAppearSound?.dispose()
        MainGame.guardBeamSound?.dispose()
        MainGame.iciclesCrashSound?.dispose()
        MainGame.iciclesShotSound?.dispose()
        MainGame.lootBoxSound?.dispose()
        MainGame.miniBossAppearSound?.dispose()
        MainGame.miniBossDestroySound?.dispose()
        MainGame.miniBossEnrageSound?.dispose()
        MainGame.pillSound?.dispose()
        MainGame.pineFuryShotSound?.dispose()
        MainGame.playerDamageSound?.dispose()
        MainGame.rerollSound?.dispose()
        MainGame.shieldAppearSound?.dispose()
        MainGame.shieldDamageSound?.dispose()
        MainGame.shieldDestroySound?.dispose()
        MainGame.stuffSound?.dispose()
        MainGame.grimoireAttackSound?.dispose()
        MainGame.grimoireLifestealSound?.dispose()
        MainGame.victorySound?.dispose()
        addProgress(22)
    }

    // Each step runs once the knob has reached the progress of the previous one.
    override fun advanceStage() {
        // The thresholds follow from the sums: 22 three times gives 66, and each advanceSmall adds
        // 6, giving 72 and then 78.
        if (isComplete && progress == 66) loadAtlas()
        else if (isComplete && progress == 72) openNextScreen()
        else if (isComplete && progress == 78) MainGame.menuScreen.showScreen()
    }
    override fun launchLoading() {
        // By the time progress reads 66, all three steps have finished, because each posts its
        // addProgress after its work is done.
        MainGame.controller.runAsync {
            disposeAssets()
            loadMenuMusic()
            loadSounds()
        }
    }
}
