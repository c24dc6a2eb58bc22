/*
 * MainGame is a screen that shows a title loading view over a cleared background and, on each
 * frame, runs the base render and then draws and updates the UI stage. Its companion object holds
 * process-wide state that other screens read directly: the save stores, reward and currency
 * counters, texture atlases, the reusable screen instances, font styles, sound effects and music.
 * Most of these are lateinit and throw UninitializedPropertyAccessException if read before
 * assignment, so whatever loads resources must set them first. The sounds and music are nullable
 * instead and read as null until assigned.
 */
package game.screens

import app.game.GameScreen
import app.game.SaveManager
import app.hud.DailyChecker
import app.hud.ScreenColor
import app.title.TitleLoadingView
import audio.MusicTrack
import audio.SoundEffect
import game.screen.play.PlayScreen
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import app.localization.Platform
import app.font.FontStyle
import scenes.MenuLoadingScreen
import scenes.StageLoadingScreen
import scenes.MenuScreen

/**
 * The base screen receives the context together with a ScreenColor whose three components are all
 * 0f.
 */
class MainGame(context: GameScreen) : BaseScreen(context, ScreenColor(0f, 0f, 0f)) {

    /**
     * apply attaches the view to rootGroup while the field is being initialised, so it is already
     * in the tree before the first render.
     */
    private val loadingView = TitleLoadingView(context).apply { addTo(rootGroup) }

    /**
     * The base render runs first and the UI stage is drawn after it, so the UI lands on top of
     * whatever the base class drew.
     */
    override fun render(delta: Float) {
        super.render(delta)
        uiStage.drawAndAct()
    }

    override fun dispose() {
        // The loading view is detached before the base class disposes its own resources; rootGroup
        // is still intact when remove() runs.
        loadingView.remove()
        super.dispose()
    }

    companion object {
        /**
         * Created eagerly the first time the companion object is touched, and shared by every
         * MainGame instance.
         */
        val dailyChecker: DailyChecker = DailyChecker()

        /**
         * Assigned from outside, not by the MainGame constructor, even though the constructor
         * receives a context of the same type.
         */
        lateinit var context: GameScreen

        /**
         * Five separate SaveManager handles, each lateinit, so each must be opened before its
         * first use.
         */
        lateinit var settings: SaveManager
        lateinit var preferences: SaveManager
        lateinit var accesses: SaveManager
        lateinit var powerUps: SaveManager
        lateinit var statistics: SaveManager
        lateinit var controller: Platform

        /**
         * These counters are plain vars with defaults rather than lateinit, so they can be read
         * before any save is loaded. Under rewardDate's month*100+day encoding, 14 March is
         * 3*100+14 = 314, and the default 101 is 1 January.
         */
        var saveText: String = ""
        /**
         * The daily reward due next, 1 to 7; it starts at 1 rather than 0.
         */
        var rewardDay: Int = 1
        var coins: Int = 0
        /**
         * The date (month * 100 + day) the daily reward was last due; 101 until one is read.
         */
        var rewardDate: Int = 101
        /**
         * Starts at 2 rather than 0 until a saved value replaces it.
         */
        var lootBoxes: Int = 2


        /**
         * Each atlas must be loaded and assigned here before any screen asks it for a region.
         */
        lateinit var atlasUIGeneral: TextureAtlas
        lateinit var atlasUILoading: TextureAtlas
        lateinit var atlasUIMenu: TextureAtlas
        lateinit var atlasUIStage: TextureAtlas
        lateinit var atlasSprite: TextureAtlas
        lateinit var atlasPlayer: TextureAtlas
        lateinit var atlasStage: TextureAtlas


        /**
         * Screen instances are held here so the same screen object is reused rather
         * than rebuilt on each switch.
         */
        lateinit var menuLoadingScreen: MenuLoadingScreen
        lateinit var menuScreen: MenuScreen
        lateinit var stageLoadingScreen: StageLoadingScreen
        /**
         * Typed as PlayScreen, unlike the three screens from the scenes package above it.
         */
        lateinit var stageScreen: PlayScreen

        /**
         * All eighteen FontStyle fields here and below are lateinit and must be assigned before
         * any label is built with them.
         */
        lateinit var label20Params: FontStyle
        lateinit var label24Params: FontStyle
        lateinit var label30Params: FontStyle
        lateinit var label36Params: FontStyle
        lateinit var label40Params: FontStyle
        lateinit var label48Params: FontStyle
        lateinit var label64Params: FontStyle
        lateinit var label80Params: FontStyle

        lateinit var label20Border1Params: FontStyle
        lateinit var label24Border1Params: FontStyle
        lateinit var label24Border2Params: FontStyle
        lateinit var label32Border2Params: FontStyle
        lateinit var label48Border2Params: FontStyle
        lateinit var label40Border2Params: FontStyle
        lateinit var label48Border3Params: FontStyle
        lateinit var label80Border3Params: FontStyle
        lateinit var label96Border3Params: FontStyle

        lateinit var label32Border3Params: FontStyle


        /**
         * Sound effects default to null rather than lateinit, so reading one before loading
         * returns null instead of throwing, and callers must use a safe call or a null check.
         */
        var gemSound: SoundEffect? = null
        var stuffSound: SoundEffect? = null
        var energySphereShotSound: SoundEffect? = null
        var grimoireAttackSound: SoundEffect? = null
        var bossAppearSound: SoundEffect? = null
        var errorSound: SoundEffect? = null
        var grimoireLifestealSound: SoundEffect? = null
        var switchOffSound: SoundEffect? = null
        var experienceSparkSound: SoundEffect? = null
        var guardAppearSound: SoundEffect? = null
        var bossDestroySound: SoundEffect? = null
        var fireballExplosionSound: SoundEffect? = null
        var guardBeamSound: SoundEffect? = null
        var switchOnSound: SoundEffect? = null
        var fireballShotSound: SoundEffect? = null
        var iciclesCrashSound: SoundEffect? = null
        var bossProjectileSound: SoundEffect? = null
        var freezeSound: SoundEffect? = null
        var iciclesShotSound: SoundEffect? = null
        var upgradeSound: SoundEffect? = null
        var lootBoxSound: SoundEffect? = null
        var bubblegunPopSound: SoundEffect? = null
        var lootBoxOpenSound: SoundEffect? = null
        var victorySound: SoundEffect? = null
        var lootClassSound: SoundEffect? = null
        var bubblegunShotSound: SoundEffect? = null
        var lootCoinsSound: SoundEffect? = null
        var buttonAlternativeSound: SoundEffect? = null
        var lootEvolutionSound: SoundEffect? = null
        var buttonArrowSound: SoundEffect? = null
        var lootUpgradeByChoiceSound: SoundEffect? = null
        var buttonCardSound: SoundEffect? = null
        var miniBossAppearSound: SoundEffect? = null
        var buttonSlotSound: SoundEffect? = null
        var miniBossDestroySound: SoundEffect? = null
        var buttonSound: SoundEffect? = null
        var miniBossEnrageSound: SoundEffect? = null
        var cancelSound: SoundEffect? = null
        var pillSound: SoundEffect? = null
        var cardAppearSound: SoundEffect? = null
        var pineFuryShotSound: SoundEffect? = null
        var cardDisappearSound: SoundEffect? = null
        var playerDamageSound: SoundEffect? = null
        var coinSound: SoundEffect? = null
        var playerLaunchSound: SoundEffect? = null
        var crateSound: SoundEffect? = null
        var rerollSound: SoundEffect? = null
        var crateDestroySound: SoundEffect? = null
        var shieldAppearSound: SoundEffect? = null
        var cursorSound: SoundEffect? = null
        var shieldDamageSound: SoundEffect? = null
        var defeatSound: SoundEffect? = null
        var acceptSound: SoundEffect? = null
        var downgradeSound: SoundEffect? = null
        var shieldDestroySound: SoundEffect? = null
        var enemyDestroySound: SoundEffect? = null
        var boomerangShotSound: SoundEffect? = null
        var energySphereAppearSound: SoundEffect? = null

        /**
         * Music tracks follow the same nullable pattern as the sounds and stay null until
         * assigned.
         */
        var menuMusic: MusicTrack? = null
        var stageMusic: MusicTrack? = null
        var miniBossMusic: MusicTrack? = null
        var bossMusic: MusicTrack? = null
    }
}
