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
import app.localization.Localization
import app.font.FontStyle
import scenes.LoadingSceneRequest
import scenes.ReadyEvent
import scenes.StartupSceneRequest

class MainGame(context: GameScreen) : BaseScreen(context, ScreenColor(0f, 0f, 0f)) {

    /**
     * The loading view is attached to the root group at construction, so it is visible from the
     * first frame and is released in dispose before the base class tears down.
     */
    private val rootNode = TitleLoadingView(context).apply { addTo(viewport) }

    override fun render(delta: Float) {
        super.render(delta)
        // Runs after the base update so the refresh sees state already advanced by this frame's
        // delta.
        layerThree.resetLayer()
    }

    override fun dispose() {
        // Released before super.dispose so the view is freed while the root group it was added to
        // still exists.
        rootNode.remove()
        super.dispose()
    }

    /**
     * Process-wide shared state: every screen reads these fields directly, so they outlive any
     * single MainGame instance.
     */
    companion object {
        val pool: DailyChecker = DailyChecker()

        /**
         * The lateinit fields here must be assigned before first read; reading one earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: GameScreen

        lateinit var settings: SaveManager
        lateinit var preferences: SaveManager
        lateinit var accesses: SaveManager
        lateinit var powerUps: SaveManager
        lateinit var statistics: SaveManager
        lateinit var controller: Localization

        /**
         * Starts empty, so code reading it before any assignment gets an empty string rather than
         * null.
         */
        var statusText: String = ""
        /**
         * Starts at 1 rather than 0, so the first attempt already counts as one.
         */
        var retryCount: Int = 1
        var levelIndex: Int = 0
        /**
         * Default value when nothing else assigns it.
         */
        var scoreLimit: Int = 101
        var fontSize: Int = 2


        /**
         * Atlases are lateinit and so must be loaded before any screen draws from them.
         */
        lateinit var atlasUIGeneral: TextureAtlas
        lateinit var atlasUILoading: TextureAtlas
        lateinit var atlasUIMenu: TextureAtlas
        lateinit var atlasUIStage: TextureAtlas
        lateinit var atlasSprite: TextureAtlas
        lateinit var atlasPlayer: TextureAtlas
        lateinit var atlasStage: TextureAtlas


        /**
         * Screen instances are held here so the same request or screen object is reused rather
         * than rebuilt on each switch.
         */
        lateinit var menuLoadingScreen: LoadingSceneRequest
        lateinit var menuScreen: StartupSceneRequest
        lateinit var stageLoadingScreen: ReadyEvent
        lateinit var stageScreen: PlayScreen

        /**
         * The number in each name is kept equal to the style it is built with; keep them in step
         * when changing one.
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
         * Sounds are nullable, so a missing or not yet loaded effect stays null and callers must
         * check before playing.
         */
        var uiStyleAlpha: SoundEffect? = null
        var uiStyleAlphaTwo: SoundEffect? = null
        var uiStyleAlphaThree: SoundEffect? = null
        var uiStyleBravo: SoundEffect? = null
        var uiStyleBravoTwo: SoundEffect? = null
        var uiStyleBravoThree: SoundEffect? = null
        var uiStyleCharlie: SoundEffect? = null
        var uiStyleCharlieTwo: SoundEffect? = null
        var uiStyleCharlieThree: SoundEffect? = null
        var uiStyleDelta: SoundEffect? = null
        var uiStyleDeltaTwo: SoundEffect? = null
        var uiStyleDeltaThree: SoundEffect? = null
        var uiStyleEcho: SoundEffect? = null
        var uiStyleEchoTwo: SoundEffect? = null
        var uiStyleEchoThree: SoundEffect? = null
        var uiStyleFoxtrot: SoundEffect? = null
        var uiStyleFoxtrotTwo: SoundEffect? = null
        var uiStyleFoxtrotThree: SoundEffect? = null
        var uiStyleGolf: SoundEffect? = null
        var uiStyleGolfTwo: SoundEffect? = null
        var uiStyleHotel: SoundEffect? = null
        var uiStyleHotelTwo: SoundEffect? = null
        var uiStyleIndia: SoundEffect? = null
        var uiStyleIndiaTwo: SoundEffect? = null
        var uiStyleJuliet: SoundEffect? = null
        var uiStyleJulietTwo: SoundEffect? = null
        var uiStyleKilo: SoundEffect? = null
        var uiStyleKiloTwo: SoundEffect? = null
        var uiStyleLima: SoundEffect? = null
        var uiStyleLimaTwo: SoundEffect? = null
        var uiStyleMike: SoundEffect? = null
        var uiStyleMikeTwo: SoundEffect? = null
        var uiStyleNovember: SoundEffect? = null
        var uiStyleNovemberTwo: SoundEffect? = null
        var uiStyleOscar: SoundEffect? = null
        var uiStyleOscarTwo: SoundEffect? = null
        var uiStylePapa: SoundEffect? = null
        var uiStylePapaTwo: SoundEffect? = null
        var uiStyleQuebec: SoundEffect? = null
        var uiStyleQuebecTwo: SoundEffect? = null
        var uiStyleRomeo: SoundEffect? = null
        var uiStyleRomeoTwo: SoundEffect? = null
        var uiStyleSierra: SoundEffect? = null
        var uiStyleSierraTwo: SoundEffect? = null
        var playerLaunchSound: SoundEffect? = null
        var uiStyleTangoTwo: SoundEffect? = null
        var uiStyleUniform: SoundEffect? = null
        var uiStyleUniformTwo: SoundEffect? = null
        var uiStyleVictor: SoundEffect? = null
        var uiStyleVictorTwo: SoundEffect? = null
        var uiStyleWhiskey: SoundEffect? = null
        var uiStyleWhiskeyTwo: SoundEffect? = null
        var uiStyleXray: SoundEffect? = null
        var uiStyleXrayTwo: SoundEffect? = null
        var uiStyleYankee: SoundEffect? = null
        var uiStyleYankeeTwo: SoundEffect? = null
        var uiStyleZulu: SoundEffect? = null
        var uiStyleZuluTwo: SoundEffect? = null

        /**
         * Music tracks follow the same nullable rule as the sound effects above.
         */
        var panelStyleOne: MusicTrack? = null
        var panelStyleTwo: MusicTrack? = null
        var panelStyleThree: MusicTrack? = null
        var panelStyleFour: MusicTrack? = null
    }
}
