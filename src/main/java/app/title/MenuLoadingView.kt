package app.title

import app.progression.LevelKey
import app.progression.PopupType
import app.progression.Setting
import audio.MusicTrack
import audio.SoundEffect
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import scenes.ReadyEvent
import scenes.StartupSceneRequest

class MenuLoadingView : LoadingView() {
    override val background = loadBackgroundRegion()
    override val knob = createKnob()
    override val progressBar = createProgressBar()

    private fun openNextScreen() {
        // The rate prompt is shown only while the RATE setting is off and the desert best score is
        // at least 300.
        val rate = !Setting.RATE.enabled && LevelKey.DESERT.bestTime >= 300
        val type = when {
            // The daily reward takes precedence over the rate prompt.
            MainGame.pool.isNew -> PopupType.DAILY_REWARD
            rate -> PopupType.RATE
            else -> PopupType.MAIN_MENU
        }
        MainGame.menuScreen = StartupSceneRequest(type)
        MainGame.stageLoadingScreen = ReadyEvent()
        // Progress 72 to 78 makes the next frame show menuScreen, so it must be assigned before
        // this call.
        advanceSmall()
    }
    private fun loadAtlas() {
        MainGame.atlasUIMenu = TextureAtlas("texture_ui_menu.atlas")
        advanceSmall()
    }
    private fun openMenu() {
        MainGame.panelStyleOne = MusicTrack("menu")
        addProgress(22)
    }

    private fun loadSounds() {
        MainGame.uiStyleLimaTwo = SoundEffect("button_arrow")
        MainGame.uiStyleXrayTwo = SoundEffect("downgrade")
        MainGame.uiStyleIndia = SoundEffect("loot_box_open")
        MainGame.uiStyleJuliet = SoundEffect("loot_class")
        MainGame.uiStyleKilo = SoundEffect("loot_coins")
        MainGame.uiStyleLima = SoundEffect("loot_evolution")
        MainGame.uiStyleMike = SoundEffect("loot_upgrade_by_choice")
        MainGame.uiStyleCharlieTwo = SoundEffect("switch_off")
        MainGame.uiStyleEchoTwo = SoundEffect("switch_on")
        MainGame.uiStyleGolfTwo = SoundEffect("upgrade")
        // Sounds are created even when sound is off and then muted, so later code can use them
        // without a null check.
        if (!Setting.SOUND.enabled) {
            MainGame.uiStyleLimaTwo?.mute()
            MainGame.uiStyleXrayTwo?.mute()
            MainGame.uiStyleIndia?.mute()
            MainGame.uiStyleJuliet?.mute()
            MainGame.uiStyleKilo?.mute()
            MainGame.uiStyleLima?.mute()
            MainGame.uiStyleMike?.mute()
            MainGame.uiStyleCharlieTwo?.mute()
            MainGame.uiStyleEchoTwo?.mute()
            MainGame.uiStyleGolfTwo?.mute()
        }
        addProgress(22)
    }
    private fun disposeAssets() {
        // The atlases are disposed without null checks, so this view assumes a stage was loaded
        // earlier. Nullable audio may never have been created, for example when music or sound was
        // disabled during stage loading.
        MainGame.atlasUIStage.dispose()
        MainGame.atlasPlayer.dispose()
        MainGame.atlasSprite.dispose()
        MainGame.atlasStage.dispose()
        MainGame.panelStyleTwo?.dispose()
        MainGame.panelStyleThree?.dispose()
        MainGame.panelStyleFour?.dispose()
        MainGame.uiStyleXray?.dispose()
        MainGame.uiStyleZulu?.dispose()
        MainGame.uiStyleBravoTwo?.dispose()
        MainGame.uiStyleDeltaTwo?.dispose()
        MainGame.uiStyleFoxtrotTwo?.dispose()
        MainGame.uiStyleHotelTwo?.dispose()
        MainGame.uiStyleJulietTwo?.dispose()
        MainGame.uiStyleMikeTwo?.dispose()
        MainGame.uiStyleNovemberTwo?.dispose()
        MainGame.uiStylePapaTwo?.dispose()
        MainGame.uiStyleSierraTwo?.dispose()
        MainGame.uiStyleTangoTwo?.dispose()
        MainGame.uiStyleUniformTwo?.dispose()
        MainGame.uiStyleVictorTwo?.dispose()
        MainGame.uiStyleWhiskeyTwo?.dispose()
        MainGame.uiStyleYankeeTwo?.dispose()
        MainGame.uiStyleZuluTwo?.dispose()
        MainGame.uiStyleAlphaThree?.dispose()
        MainGame.uiStyleBravoThree?.dispose()
        MainGame.uiStyleCharlieThree?.dispose()
        MainGame.uiStyleDeltaThree?.dispose()
        MainGame.uiStyleEchoThree?.dispose()
        MainGame.uiStyleFoxtrotThree?.dispose()
        MainGame.uiStyleAlpha?.dispose()
        MainGame.uiStyleDelta?.dispose()
        MainGame.uiStyleEcho?.dispose()
        MainGame.uiStyleFoxtrot?.dispose()
        MainGame.uiStyleGolf?.dispose()
        MainGame.uiStyleHotel?.dispose()
        MainGame.uiStyleNovember?.dispose()
        MainGame.uiStyleOscar?.dispose()
        MainGame.uiStylePapa?.dispose()
        MainGame.uiStyleQuebec?.dispose()
        MainGame.uiStyleRomeo?.dispose()
        MainGame.uiStyleSierra?.dispose()
        MainGame.uiStyleUniform?.dispose()
        MainGame.uiStyleVictor?.dispose()
        MainGame.uiStyleWhiskey?.dispose()
        MainGame.uiStyleYankee?.dispose()
        MainGame.uiStyleAlphaTwo?.dispose()
        MainGame.uiStyleBravo?.dispose()
        MainGame.uiStyleCharlie?.dispose()
        MainGame.uiStyleIndiaTwo?.dispose()
        addProgress(22)
    }

    // Each step runs once the knob has reached the progress of the previous one.
    override fun advanceStage() {
        // The launched block adds 22 three times, so the chained steps start at 66. Each step then
        // adds 6 (66, 72, 78), and matching exact values makes every step run once. Changing any
        // increment shifts these thresholds.
        if (isComplete && progress == 66) loadAtlas()
        else if (isComplete && progress == 72) openNextScreen()
        else if (isComplete && progress == 78) MainGame.menuScreen.showScreen()
    }
    override fun launchLoading() {
        // These three steps run off the frame loop and together bring progress to 66, which
        // unlocks advanceStage.
        MainGame.controller.runAsync {
            disposeAssets()
            openMenu()
            loadSounds()
        }
    }
}
