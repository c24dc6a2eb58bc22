package scenes

import app.daily.view.AboutScreen
import app.daily.view.BaseScreen as MenuView
import app.daily.view.ClassSelectScreen
import app.daily.view.CoinPurchaseDialog
import app.daily.view.DailyErrorView
import app.daily.view.DailyRewardView
import app.daily.view.LootBoxScreen
import app.daily.view.MainMenuScreen
import app.daily.view.PowerUpsMenuScreen
import app.daily.view.MenuHeader
import app.daily.view.OptionsScreen
import app.daily.view.PassiveScreen
import app.daily.view.ClassUpgradeScreen
import app.daily.view.RateScreen
import app.daily.view.ResumeScreen
import app.daily.view.ShopScreen
import app.daily.view.ModeSelectScreen
import app.daily.view.StageMenuScreen
import app.daily.view.StatsScreen
import app.daily.view.TutorialScreen
import app.daily.view.UpgradeScreen
import app.hud.ScreenColor
import app.progression.CharacterType
import app.progression.GameMode
import app.progression.LevelKey
import app.progression.PopupType
import app.progression.Setting
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Group
import game.screens.BaseScreen
import game.screens.MainGame

/**
 * The menu screen. It holds the coin header and one view at a time: views draw their images into
 * the UI layer and their texts into the text layer, and switch with transitionTo, which registers
 * the new view here through show(view). Each view exists once and is made when first asked for.
 * It also keeps the class, mode and stage chosen for the next run, which StageLoadingView reads.
 */
class MenuScreen(private val popupType: PopupType) : BaseScreen(MainGame.context, ScreenColor(0f, 0f, 0f)) {
    private val groupText = Group().also { textStage.addActor(it) }
    private val header by lazy { MenuHeader() }
    private var current: MenuView? = null

    private var character = CharacterType.values()[0]
    private var mode = GameMode.values()[0]
    private var level = LevelKey.values()[0]

    private val mainMenu by lazy { MainMenuScreen() }
    private val powerUps by lazy { PowerUpsMenuScreen() }
    private val passives by lazy { PassiveScreen() }
    private val weapons by lazy { UpgradeScreen() }
    private val classes by lazy { ClassUpgradeScreen() }
    private val classSelect by lazy { ClassSelectScreen() }
    private val modeSelect by lazy { ModeSelectScreen() }
    private val stageSelect by lazy { StageMenuScreen() }
    private val shop by lazy { ShopScreen() }
    private val coinPurchaseDialog by lazy { CoinPurchaseDialog() }
    private val lootBox by lazy { LootBoxScreen() }
    private val options by lazy { OptionsScreen() }
    private val rate by lazy { RateScreen() }
    private val tutorial by lazy { TutorialScreen() }
    private val stats by lazy { StatsScreen() }
    private val about by lazy { AboutScreen() }
    private val dailyReward by lazy { DailyRewardView() }
    private val dailyError by lazy { DailyErrorView() }
    private val resume by lazy { ResumeScreen() }

    /**
     * The views are added when the screen is first shown, when MainGame.menuScreen already points
     * here (each view registers itself with it). The header goes first, so the first view becomes
     * the current one.
     */
    override fun show() {
        Gdx.input.inputProcessor = uiStage
        if (current != null) return
        header.addWithText(rootGroup, groupText)
        val first = when (popupType) {
            PopupType.TUTORIAL -> tutorial
            PopupType.DAILY_REWARD -> dailyReward
            PopupType.DAILY_ERROR -> dailyError
            PopupType.RESUME -> resume
            PopupType.MAIN_MENU -> mainMenu
            PopupType.RATE -> rate
        }
        first.addWithText(rootGroup, groupText)
        if (Setting.MUSIC.enabled) MainGame.menuMusic?.addToGroup(rootGroup)
    }

    override fun render(delta: Float) {
        super.render(delta)
        uiStage.drawAndAct()
        textStage.drawAndAct()
    }

    /** Called by each view as it is added: it becomes the current one. */
    fun show(view: MenuView) {
        current = view
    }

    fun getCurrent(): MenuView = current!!

    /** The shop, when it is the view on screen: the store's answers are shown there. */
    fun shownShop() = current as? ShopScreen

    fun getWallet() = header
    fun mainMenuScreen() = mainMenu
    fun powerUpsScreen() = powerUps
    fun passivesScreen() = passives
    fun weaponsScreen() = weapons
    fun classesScreen() = classes
    fun classSelectScreen() = classSelect
    fun modeSelectScreen() = modeSelect
    fun stageMenuScreen() = stageSelect
    fun shopScreen() = shop
    fun getCoinDialog() = coinPurchaseDialog
    fun lootBoxScreen() = lootBox
    fun settingsScreen() = options
    fun rateScreen() = rate
    fun tutorialScreen() = tutorial
    fun statisticScreen() = stats
    fun authorsScreen() = about
    fun getDailyRewardView() = dailyReward
    fun continueScreen() = resume

    fun selectedCharacter() = character
    fun equip(type: CharacterType) {
        character = type
    }

    fun selectedMode() = mode
    fun selectMode(gameMode: GameMode) {
        mode = gameMode
    }

    fun selectedLevel() = level
    fun setStage(levelKey: LevelKey) {
        level = levelKey
    }

    companion object {
        /**
         * Runs [tell] on the render thread with the menu on screen, if one shows. The store
         * answers from its own thread, and may answer before the menu is made (it restores what
         * the account owns at start): the launcher has saved a restored VIP or class by then, and
         * the menu made later shows it.
         */
        fun onScreen(tell: MenuScreen.() -> Unit) {
            Gdx.app.postRunnable { (MainGame.context.screen as? MenuScreen)?.tell() }
        }
    }
}
