package app.title

import app.font.FontStyle
import app.font.SpriteScaler
import app.game.GameScreen
import app.game.SaveManager
import app.progression.CharacterType
import app.progression.LevelKey
import app.progression.PopupType
import app.progression.PowerUp
import app.progression.Product
import app.progression.SaveKey
import app.progression.Setting
import app.progression.Stat
import app.progression.WeaponType
import scenes.ReadyEvent
import scenes.StartupSceneRequest
import app.ui.upgrade.TextureActor
import app.ui2.TexturedKnob
import audio.MusicTrack
import audio.SoundEffect
import game.screens.MainGame
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import ui.label.FontHolder

// Экран загрузки при запуске: поэтапно загружает ресурсы и сохранённые данные игры
class TitleLoadingView(shareContext: GameScreen) : LoadingView() {

    override val background: TextureRegion

    override val knob: TexturedKnob

    override val progressBar: TextureActor

    init {
        MainGame
                // Сохранение контекста экрана для дальнейшего использования
                .run { context = shareContext

            controller = context
                    .controller }

        // Загрузка атласа с изображениями загрузочного экрана
        MainGame.atlasUILoading = TextureAtlas("texture_ui_loading.atlas")

        background = loadBackgroundRegion()

        knob = createKnob()

        progressBar = createProgressBar()
    }

    /**
     * Each stage runs only when progress equals its value exactly, so the amounts added elsewhere
     * must land on 60, 66, 72 and 78 in turn. If any amount changes, progress skips a value and
     * loading stalls.
     */
    override fun advanceStage() {

        // Stages are triggered only once the background steps report completion, so none of them
        // runs alongside the async loading.
        if (isComplete) {

            // Этапы, выполняемые по достигнутому значению прогресса
            when (progress) {

                60 -> loadUiAtlases()

                66 -> applySpriteSize()

                // This must run before line 68, because it assigns menuScreen, which showScreen
                // then receives.
                72 -> openNextScreen()

                78 -> MainGame.menuScreen.showScreen()

            }
        }
    }

    /**
     * The amounts added by these steps total 60 (10 six times, then 5 twice). That is the first
     * value advanceStage waits for.
     */
    override fun launchLoading() {

        // Фоновая загрузка данных, каждый шаг увеличивает прогресс
        MainGame.controller.runAsync {

            // The profile must load first: loadSoundEffects reads Setting.SOUND, and the later
            // steps rely on the stores created here.
            loadPlayerProfile()

            transitionToMain()

            showMenuScene()

            loadSoundEffects()

            resetState()

            finishLoading()

            startBackgroundLoad()

        }
    }

    // Создание хранилищ и чтение из них сохранённых значений
    private fun loadPlayerProfile() {

        // Every store is created before any value is read, because the loops below read from
        // several stores for the same item.
        MainGame
                .run {
                    settings = SaveManager(SaveKey.SETTINGS)

                    preferences = SaveManager(SaveKey.PREFERENCES)

                    accesses = SaveManager(SaveKey.ACCESSES)

                    powerUps = SaveManager(SaveKey.POWER_UPS)

                    statistics = SaveManager(SaveKey.STATISTICS) }

        // Each read passes the current value as the default, so a key missing from storage keeps
        // the value already in memory.
        Setting.values().forEach {
            setting ->

            loadFlagValue(setting)
        }

        LevelKey.values().forEach {
            levelKey ->

            loadLevelValue(levelKey)

            loadLevelCount(levelKey)
        }

        CharacterType.values().forEach {
            characterType ->

            loadCounterValue(characterType)

            loadCounterLimit(characterType)

            loadCounterExtra(characterType)
        }

        WeaponType.values().forEach {
            weaponType ->

            loadTripleFlags(weaponType)

            loadTripleLimits(weaponType)

            loadTripleExtras(weaponType)
        }

        PowerUp.values().forEach {
            powerUp ->

            loadFloatValue(powerUp)
        }

        Stat.values().forEach {
            stat ->

            loadValueKey(stat)
        }

        Product.values().forEach {
            product ->

            loadToggleValue(product)
        }

        MainGame
                .run {
                    levelIndex = preferences.readValue(key = SaveKey.CASH, defaultValue = levelIndex)

                    fontSize = preferences.readValue(key = SaveKey.LOOT_BOX, defaultValue = fontSize)

                    retryCount = preferences.readValue(key = SaveKey.REWARD_DAY, defaultValue = retryCount)

                    scoreLimit = preferences.readValue(key = SaveKey.REWARD_CODE, defaultValue = scoreLimit)
                }

        // This runs after the settings loop so that the "AD" check and the VIP overrides are not
        // replaced by values read earlier.
        applyInitialVip()

        addProgress(10)
    }

    // Без рекламы включается VIP и сохраняется сразу
    private fun applyInitialVip() {
        MainGame
                .run {
                    // A missing "AD" key counts as true, so VIP is only forced on when the stored
                    // value is explicitly false.
                    if (!settings.getBoolean(key = "AD", default = true)) {
                        Setting.VIP.enabled = true

                        Product.VIP.isPurchased = true

                        // The VIP flags are written to storage here as well as in memory, so later
                        // launches read them without this check.
                        settings.putBoolean(Setting.VIP.name, true)

                        accesses.putBoolean(Product.VIP.name, true)
                    }
                }
    }

    private fun loadFlagValue(setting: Setting) {
        setting.run { enabled = MainGame.settings.getBoolean(key = name, default = enabled) }
    }

    private fun loadLevelValue(levelKey: LevelKey) {
        // The default is the current state's ordinal, so an absent key leaves the state as it is.
        levelKey.run { setState(MainGame.accesses.getEnumValue(key = name, defaultValue = state().ordinal)) }
    }

    private fun loadLevelCount(levelKey: LevelKey) {
        levelKey.run { bestTime = MainGame.preferences.getInt(key = name, defaultValue = bestTime) }
    }

    private fun loadCounterValue(characterType: CharacterType) {
        characterType.run { state = MainGame.accesses.getEnumValue(key = name, defaultValue = state.ordinal) }
    }

    private fun loadCounterLimit(characterType: CharacterType) {
        characterType.run { setLevel(MainGame.powerUps.getInt(key = name, defaultValue = level())) }
    }

    private fun loadCounterExtra(characterType: CharacterType) {
        characterType.run { playTime = MainGame.statistics.getPlayTime(name, playTime) }
    }

    private fun loadTripleFlags(weaponType: WeaponType) {

        // Only levels 1 and 2 are read. Slot 0 of preEvolved and evolved is never loaded from
        // storage.
        for (level in 1..2) {

            weaponType
                    .run {
                        levelUnlocked[level] = MainGame.accesses.getPreEvolved(name, level, levelUnlocked[level])

                        evolutionUnlocked[level] = MainGame.accesses.getEvolved(name, level, evolutionUnlocked[level]) }
        }

    }

    private fun loadTripleLimits(weaponType: WeaponType) {
        weaponType.run { setLevel(MainGame.powerUps.getInt(key = name, defaultValue = level())) }
    }

    private fun loadTripleExtras(weaponType: WeaponType) {
        weaponType.run { playTime = MainGame.statistics.getPlayTime(name, playTime) }
    }

    private fun loadFloatValue(powerUp: PowerUp) {
        powerUp.run { level = MainGame.powerUps.getInt(key = name, defaultValue = level) }
    }

    private fun loadValueKey(stat: Stat) {
        stat.run { value = MainGame.statistics.getInt(key = name, defaultValue = value) }
    }

    private fun loadToggleValue(product: Product) {
        product.run { isPurchased = MainGame.accesses.getBoolean(key = name, default = isPurchased) }
    }

    // Создание шрифтов разных размеров, затем с рамками толщиной 1, 2 и 3
    private fun applySpriteSize() {

        val scaler = SpriteScaler()

        MainGame
                .run {
                    label20Params = FontStyle(FontHolder(scaler, 20))

                    label24Params = FontStyle(FontHolder(scaler, 24))

                    label30Params = FontStyle(FontHolder(scaler, 30))

                    label36Params = FontStyle(FontHolder(scaler, 36))

                    label40Params = FontStyle(FontHolder(scaler, 40))

                    label48Params = FontStyle(FontHolder(scaler, 48))

                    label64Params = FontStyle(FontHolder(scaler, 64))

                    label80Params = FontStyle(FontHolder(scaler, 80))

                    // The border applies to every font created after this call. Fonts must be
                    // created after the border they need, so moving a line changes its outline.
                    scaler.setBorder(1.0f)

                    label20Border1Params = FontStyle(FontHolder(scaler, 20))

                    label24Border1Params = FontStyle(FontHolder(scaler, 24))

                    scaler.setBorder(2.0f)

                    label24Border2Params = FontStyle(FontHolder(scaler, 24))

                    label32Border2Params = FontStyle(FontHolder(scaler, 32))

                    label40Border2Params = FontStyle(FontHolder(scaler, 40))

                    label48Border2Params = FontStyle(FontHolder(scaler, 48))

                    scaler.setBorder(3.0f)

                    label32Border3Params = FontStyle(FontHolder(scaler, 32))

                    label48Border3Params = FontStyle(FontHolder(scaler, 48))

                    label80Border3Params = FontStyle(FontHolder(scaler, 80))

                    label96Border3Params = FontStyle(FontHolder(scaler, 96))
                }

        // This is disposed only after the last font is created, since every FontHolder above is
        // built from this scaler.
        scaler.dispose()

        advanceSmall()
    }

    private fun transitionToMain() {

        MainGame
                .run {
                    controller.initAds(context)
                }

        addProgress(10)
    }

    private fun showMenuScene() {

        MainGame.panelStyleOne = MusicTrack("menu")

        addProgress(10)
    }

    private fun resetState() {

        MainGame
                .controller
                .initBilling()

        addProgress(10)
    }

    // Загрузка звуков интерфейса; при выключенном звуке они сразу заглушаются
    private fun loadSoundEffects() {

        MainGame
                .run {
                    uiStyleOscarTwo = SoundEffect("button")

                    uiStyleKiloTwo = SoundEffect("button_alternative")

                    uiStyleLimaTwo = SoundEffect("button_arrow")

                    uiStyleQuebecTwo = SoundEffect("card_appear")

                    uiStyleRomeoTwo = SoundEffect("card_disappear")

                    uiStyleXrayTwo = SoundEffect("downgrade")

                    uiStyleIndia = SoundEffect("loot_box_open")

                    uiStyleJuliet = SoundEffect("loot_class")

                    uiStyleKilo = SoundEffect("loot_coins")

                    uiStyleLima = SoundEffect("loot_evolution")

                    uiStyleMike = SoundEffect("loot_upgrade_by_choice")

                    playerLaunchSound = SoundEffect("player_launch")

                    uiStyleCharlieTwo = SoundEffect("switch_off")

                    uiStyleEchoTwo = SoundEffect("switch_on")

                    uiStyleGolfTwo = SoundEffect("upgrade") }

        // Effects are created first and then muted, so all of them exist whether sound is on or
        // off.
        if (!Setting.SOUND.enabled) {
            MainGame
                    .run {
                        uiStyleOscarTwo?.mute()

                        uiStyleKiloTwo?.mute()

                        uiStyleLimaTwo?.mute()

                        uiStyleRomeoTwo?.mute()

                        uiStyleQuebecTwo?.mute()

                        uiStyleXrayTwo?.mute()

                        uiStyleIndia?.mute()

                        uiStyleJuliet?.mute()

                        uiStyleKilo?.mute()

                        uiStyleLima?.mute()

                        uiStyleMike?.mute()

                        playerLaunchSound?.mute()

                        uiStyleCharlieTwo?.mute()

                        uiStyleEchoTwo?.mute()

                        uiStyleGolfTwo?.mute() }
        }

        addProgress(10)
    }

    private fun loadUiAtlases() {

        MainGame
                .run {
                    atlasUIGeneral = TextureAtlas("texture_ui_general.atlas")

                    atlasUIMenu = TextureAtlas("texture_ui_menu.atlas")
                }

        advanceSmall()
    }

    private fun startBackgroundLoad() {

        MainGame
                .pool
                .update()

        // This adds 5 rather than 10 so that the total matches the threshold of 60.
        addProgress(5)
    }

    // Выбор первого окна после загрузки
    private fun openNextScreen() {

        MainGame
                .run {
                    // The conditions are checked in order, so only the first match is used. A
                    // first launch shows the tutorial even if a daily reward or a resume is
                    // pending.
                    menuScreen = StartupSceneRequest(
                            popupType =

                                    when {
                                        Setting.FIRST_LAUNCH.enabled ->

                                            PopupType.TUTORIAL

                                        pool.isNew ->

                                            PopupType.DAILY_REWARD

                                        pool.isError ->

                                            PopupType.DAILY_ERROR

                                        Setting.RESUME.enabled ->

                                            PopupType.RESUME

                                        else ->

                                            PopupType.MAIN_MENU
                                    })

                    // This is assigned in the same stage as menuScreen, before showScreen runs at
                    // progress 78.
                    stageLoadingScreen = ReadyEvent() }

        advanceSmall()
    }

    private fun finishLoading() {

        MainGame
                .controller
                .initServices()

        addProgress(5)
    }
}
